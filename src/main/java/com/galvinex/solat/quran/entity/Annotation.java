/*
 * Stores one annotation span of a verse in the TAnnotation table of the second database. belongTo
 * holds the id of the owning QuranItem; QuranItem.delete removes these rows by that column when
 * annotations are enabled.
 */
package com.galvinex.solat.quran.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import kotlin.jvm.internal.Intrinsics;

@Table(
        name = "TAnnotation"
)
public final class Annotation extends Model {
    @Column(
            name = "belongTo"
    )
    private long belong;
    @Column(
            name = "end"
    )
    private int end;
    @Column(
            name = "rule"
    )
    private String rule = "";
    @Column(
            name = "start"
    )
    private int start;

    public final long getBelong() {
        return this.belong;
    }

    @Override
    protected boolean useDB2() {
        return true;
    }

    public final int getEnd() {
        return this.end;
    }

    public final String getRule() {
        return this.rule;
    }

    public final int getStart() {
        return this.start;
    }

    public final void setBelong(long belong) {
        this.belong = belong;
    }

    public final void setEnd(int end) {
        this.end = end;
    }

    public final void setRule(String rule) {
        Intrinsics.checkNotNullParameter(rule, "<set-?>");
        this.rule = rule;
    }

    public final void setStart(int start) {
        this.start = start;
    }
}

/*
 * An ActiveAndroid table row holding a float total and a creation timestamp; two instances are
 * equal only when getAAId() returns equal values for both.
 */
package com.galvinex.solat.zakat;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;
import java.util.Objects;

@Table(name = "ZakatIndex")
public final class ZakatIndex extends Model {

    @Column(name = "total")
    private float total;

    /**
     * Set to the current epoch milliseconds when the object is constructed.
     */
    @Column(name = "createTime")
    private long time = new Date().getTime();

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof ZakatIndex
                && Objects.equals(this.getAAId(), ((ZakatIndex) o).getAAId());
    }
}

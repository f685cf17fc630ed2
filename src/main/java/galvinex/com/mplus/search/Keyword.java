/*
 * Persists search keywords as ActiveAndroid rows in table tKeyword, with the keyword text unique
 * and a creation time stamped on every save. Equality and hashing use only the keyword text, so
 * two instances with the same text match in list lookups whatever their row id or popularity.
 */
package galvinex.com.mplus.search;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

@Table(name = "tKeyword")
public final class Keyword extends Model {

    @Column(
            name = "cKeyword",
            unique = true
    )
    private String keyword = "";

    /**
     * Has no Column annotation, so it is kept only in memory and is not written to the table.
     */
    private boolean popular;

    @Column(
            name = "cTime"
    )
    private long createTime;

    public final String getKeyword() {
        return this.keyword;
    }

    public final void setKeyword(String keyword) {
        Intrinsics.checkNotNullParameter(keyword, "<set-?>");
        this.keyword = keyword;
    }

    public final boolean getPopular() {
        return this.popular;
    }

    public final void setPopular(boolean popular) {
        this.popular = popular;
    }

    @Override
    public Long save() {
        // Stamped before the superclass writes the row, so cTime records this save; saving an
        // existing keyword again overwrites the earlier time.
        createTime = System.currentTimeMillis();
        Long id = super.save();
        Intrinsics.checkNotNullExpressionValue(id, "super.save()");
        return id;
    }

    @Override
    public boolean equals(Object other) {
        // Ignores popular, createTime and the row id, so a fresh unsaved instance equals a stored
        // one with the same text.
        return other instanceof Keyword && Objects.equals(((Keyword)other).keyword, this.keyword);
    }

    @Override
    public int hashCode() {
        // Matches equals, since both depend only on the keyword text.
        return this.keyword.hashCode();
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Keyword() {
    }

    public Keyword(String input) {
        this();
        Intrinsics.checkNotNullParameter(input, "input");
        this.keyword = input;
    }
}

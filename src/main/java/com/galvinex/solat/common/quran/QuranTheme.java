/*
 * ActiveAndroid table row for a Quran theme, keyed by a unique theme name with a preview string;
 * it can also be built from a JSON object.
 */
package com.galvinex.solat.common.quran;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

@Table(
        name = "QuranTheme"
)
public final class QuranTheme extends Model {
    @Column(
            name = "theme",
            unique = true
    )
    private String theme = "";
    @Column(
            name = "preview"
    )
    private String preview = "";

    public final String getPreview() {
        return this.preview;
    }

    public final String getTheme() {
        return this.theme;
    }

    /**
     * Equality compares only theme; preview is ignored, and two null themes count as equal.
     */
    public boolean equals(Object other) {

        return other instanceof QuranTheme && Objects.equals(((QuranTheme) other).theme, this.theme);
    }

    public QuranTheme(String theme, String preview) {

        super();
        this.theme = theme;
        this.preview = preview;
    }

    /**
     * Throws JSONException when either key is missing.
     */
    public QuranTheme(JSONObject json) throws JSONException {

        super();
        this.theme = json.getString("theme");
        this.preview = json.getString("preview");
    }

    /**
     * No-argument constructor for ActiveAndroid to instantiate rows; the fields keep their
     * empty-string defaults.
     */
    public QuranTheme() {
    }
}

/*
 * Stores an azan sound as an ActiveAndroid row in "AzanSound", with a name, a path and a type (0
 * for default, 1 for custom). A row comes from the no-argument constructor, from explicit values,
 * or from a JSON object. hasSound treats the names "None" and "Silence" as having no sound, and
 * getTransferUrl turns the stored path into a full address through UrlUtils. Each constant can be
 * read two ways, as a public static or through a Companion getter, and both give the same value.
 */
package com.galvinex.solat.parytime;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.UrlUtils;

@Table(name = "AzanSound")
public final class AzanSound extends Model {

    @Column(name = "name")
    private String name;

    @Column(name = "path")
    private String path;

    @Column(name = "type")
    private int type;

    private static final int DEFAULT_TYPE = 0;
    private static final int CUSTOM_TYPE = DEFAULT_TYPE + 1;

    private static final String NONE_NAME = "None";
    private static final String SILENCE_NAME = "Silence";

    /**
     * This one array is handed out by reminderOptions and by Companion.getReminderOptions; writing
     * into it changes what every reader sees.
     */
    private static final Integer[] REMINDER_OPTIONS = {0, 15, 20, 30};

    public static final Companion Companion = new Companion(null);

    /** The names Kotlin callers read as statics. */
    public static final String noneName = NONE_NAME;
    public static final String silenceName = SILENCE_NAME;
    public static final int defaultType = DEFAULT_TYPE;
    public static final int customType = CUSTOM_TYPE;
    public static final Integer[] reminderOptions = REMINDER_OPTIONS;

    public AzanSound() {
        this.name = "";
        this.path = "";
        this.type = DEFAULT_TYPE;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    /** The sound's address as the server gave it, or the local file once downloaded. */
    public final String getUrl() {
        return this.path;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean hasSound() {
        // The comparison is exact and case-sensitive: "Silence" gives false, while "silence" or ""
        // gives true.
        return !NONE_NAME.equals(this.name) && !SILENCE_NAME.equals(this.name);
    }

    public final String getTransferUrl() {
        // Intrinsics rejects a null result from UrlUtils, so callers never receive null.
        String transferUrl = UrlUtils.fullUrl(this.path);
        Intrinsics.checkNotNullExpressionValue(transferUrl, "transferUrl(path)");
        return transferUrl;
    }

    public final void setPath(String path) {
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        this.path = path;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public AzanSound(String name, String path, int type) {
        // Runs the defaults first and then overwrites all three fields with the given values.
        this();
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(path, "path");
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public AzanSound(JSONObject json) throws JSONException {
        this();
        Intrinsics.checkNotNullParameter(json, "json");
        // getString and getInt throw JSONException if "name", "url" or "type" is missing or cannot
        // be converted, so a partial object never yields a row. The JSON key "url" is stored as
        // path.
        this.name = json.getString("name");
        this.path = json.getString("url");
        this.type = json.getInt("type");
    }

    public static final class Companion {

        public final String getNoneName() {
            return AzanSound.NONE_NAME;
        }

        public final String getSilenceName() {
            return AzanSound.SILENCE_NAME;
        }

        public final int getDefaultType() {
            return AzanSound.DEFAULT_TYPE;
        }

        public final int getCustomType() {
            return AzanSound.CUSTOM_TYPE;
        }

        public final Integer[] getReminderOptions() {
            return AzanSound.REMINDER_OPTIONS;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

/*
 * Serializable media description with size, type code, URL and thumbnail, able to build a variant
 * URL by inserting a string resource before the file extension.
 */
package galvinex.com.news.entity.v2;

import android.content.Context;

import galvinex.com.news.R;

import java.io.Serializable;

public class MediaItem implements Serializable {
    public static final int TYPE_YOUTUBE = 2;
    public static final int TYPE_VIDEO = 4;

    public int width = 0;
    public int height = 0;
    public int type = 0;
    public String url = "";
    public String thumbnail = "";
    public boolean hasCompressedUrlFailed = false;

    public String getURL(Context context) {
        if (url == null) return "";
        if (context == null) return url;
        // Once the flag is set, the variant URL is skipped and the plain URL is returned.
        if (hasCompressedUrlFailed) return url;

        int pos = url.lastIndexOf(".");
        // For "a/b.jpg" pos is 3, giving "a/b" + suffix + ".jpg"; no dot (-1) or a leading dot (0)
        // returns the URL unchanged.
        if (pos > 0 && pos < url.length()) {
            String header = url.substring(0, pos);
            String footer = url.substring(pos, url.length());
            return header +
                    context.getString(R.string.image_suffix) + footer;
        } else {
            return url;
        }
    }

    /**
     * Fresh items have zero dimensions, so they fail this until both width and height are set
     * positive.
     */
    public boolean isLegal() {
        return width > 0 && height > 0;
    }
}

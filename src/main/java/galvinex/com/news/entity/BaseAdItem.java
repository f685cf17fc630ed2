/*
 * Serializable ad entry holding a title and image URL; the constructor and both setters reject
 * null through Kotlin's Intrinsics checks, so neither field can be set to null after construction.
 */
package galvinex.com.news.entity;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class BaseAdItem implements Serializable {
    private String imgUrl;
    private String title;

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final void setImgUrl(String imgUrl) {
        Intrinsics.checkNotNullParameter(imgUrl, "<set-?>");
        this.imgUrl = imgUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    /**
     * Title comes first here, though the fields are declared image first.
     */
    public BaseAdItem(String title, String imgUrl) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(imgUrl, "imgUrl");
        this.title = title;
        this.imgUrl = imgUrl;
    }
}

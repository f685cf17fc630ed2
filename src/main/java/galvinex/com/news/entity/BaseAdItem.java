package galvinex.com.news.entity;

import java.io.Serializable;

import unnamed.Intrinsics;

/**
 * Title and image URL pass the same not-null check in the constructor and in the setters, so
 * neither path skips it.
 */
public final class BaseAdItem implements Serializable {
    private String imgUrl;
    private String title;

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final void setImgUrl(String imgUrl) {
        Intrinsics.checkParameterNotNull(imgUrl, "<set-?>");
        this.imgUrl = imgUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterNotNull(title, "<set-?>");
        this.title = title;
    }

    public BaseAdItem(String title, String imgUrl) {
        Intrinsics.checkParameterNotNull(title, "title");
        Intrinsics.checkParameterNotNull(imgUrl, "imgUrl");
        this.title = title;
        this.imgUrl = imgUrl;
    }
}

package galvinex.com.news.entity.v2;

import java.io.Serializable;

/**
 * A post as a share link or a push names it: its id, type and subtype.
 */
public class NewsItem implements Serializable {

    public String id;
    public int type;
    public int subType;

    public String getNewsId() {
        return id;
    }
}

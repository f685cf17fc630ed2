package galvinex.com.news.entity.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import galvinex.com.news.author.AuthorData;
import galvinex.com.news.detail.comments.AbstractUser;
import galvinex.com.news.detail.comments.Comment;
import galvinex.com.news.entity.INewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A post of the news server as its lists and detail send it (Gson fills the fields by name). A
 * saved post is a row of CollectionNewsItem, so the kept fields are columns.
 */
public class NewsItem extends Model implements INewsItem, Parcelable {
    @Column(name = "newsId")
    public String id;
    @Column(name = "type")
    public int type;
    @Column(name = "subType")
    public int subType;
    @Column(name = "title")
    public String title;
    @Column(name = "brief")
    public String brief;
    @Column(name = "coverUrl")
    public String coverUrl;
    @Column(name = "shareUrl")
    public String shareUrl;
    @Column(name = "author")
    public String author;
    @Column(name = "authorId")
    public String authorId;
    @Column(name = "authorPicture")
    public String authorPicture;
    @Column(name = "dailyVerse")
    public DailyVerse dailyVerse;
    @Column(name = "likes")
    public int likes;
    @Column(name = "comments")
    public int comments;
    public String ugc;
    public String ugcId;
    public String ugcPicture;
    public List<String> media;
    public Fees fees;
    public String source;
    /** How the post was reached: 11 to 14 from a push or a notification. */
    public int display;
    public boolean pinned;
    public boolean highlight;
    /** Rows of an author's own list show no follow button. */
    public boolean disableFollow;
    /** Users may join (contribute to) the post. */
    public boolean contributable;
    /** The topic the post is in: a doa request's community, or an image grid. */
    public String topicId;
    /** When the user posted it (ms), for a post not on the server yet. */
    public long publishedAt;
    public List<MediaItem> mediaList;
    /** The first comments, shown under an image post. */
    public List<Comment> commentList;
    public List<NewsItem> relatedPolls = new ArrayList<>();
    /** The highlights a feed header (type 61) shows. */
    public List<NewsItem> highlights;
    private AbstractUser authorUser;

    public NewsItem() {
    }

    public NewsItem(NewsItem item) {
        id = item.id;
        type = item.type;
        subType = item.subType;
        title = item.title;
        brief = item.brief;
        coverUrl = item.coverUrl;
        shareUrl = item.shareUrl;
        author = item.author;
        authorId = item.authorId;
        authorPicture = item.authorPicture;
        dailyVerse = item.dailyVerse;
        likes = item.likes;
        comments = item.comments;
        ugc = item.ugc;
        ugcId = item.ugcId;
        ugcPicture = item.ugcPicture;
        media = item.media;
        fees = item.fees;
        source = item.source;
        mediaList = item.mediaList;
    }

    /** An author's introduction row: the first author's name, picture and description. */
    public NewsItem(AuthorData data) {
        if (data.getAuthors() != null && !data.getAuthors().isEmpty()) {
            authorUser = data.getAuthors().get(0);
            authorId = authorUser.getUserId();
            author = authorUser.getUserName();
            authorPicture = authorUser.getPicture();
            brief = authorUser.getDescription();
        }
    }

    /** Called on rows read from the database: the lists Gson would have made. */
    public void create() {
        if (relatedPolls == null) relatedPolls = new ArrayList<>();
    }

    public void addHighlight(NewsItem item) {
        if (highlights == null) highlights = new ArrayList<>();
        highlights.add(item);
    }

    public boolean isAdvertising() {
        return type == 50;
    }

    public boolean isPinnedType() {
        return pinned;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String getNewsId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getSubType() {
        return subType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getHeadImg() {
        return coverUrl;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public int getShareable() {
        return shareUrl == null || shareUrl.isEmpty() ? 0 : 1;
    }

    @Override
    public int getLikes() {
        return likes;
    }

    @Override
    public void setLikes(int likes) {
        this.likes = likes;
    }

    @Override
    public int getComments() {
        return comments;
    }

    @Override
    public void setComments(int comments) {
        this.comments = comments;
    }

    @Override
    public AbstractUser getAuthor() {
        if (authorId == null) return null;
        if (authorUser == null) authorUser = new AbstractUser(authorId, author, authorPicture);
        return authorUser;
    }

    @Override
    public String getProps() {
        return id;
    }

    /**
     * Dialog-range cards (50 to 61) keep their type; a daily verse (subType 2) is 106, a doa
     * (subType 3) 107 and a poll group 108; other posts show by their type (1 article, 2 video).
     */
    @Override
    public int getItemType() {
        if (type >= 50 && type <= 61) return type;
        if (relatedPolls != null && !relatedPolls.isEmpty()) return 108;
        if (subType == 2) return 106;
        if (subType == 3) return 107;
        return type == 2 ? 2 : 1;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NewsItem && Objects.equals(id, ((NewsItem) obj).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel source) {
            return (NewsItem) source.readSerializable();
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };

    public static final class NewsType {
        /** Articles (1) and videos (2) open a detail page; cards and ads don't. */
        public static boolean isNormalNewsType(int type) {
            return type == 1 || type == 2;
        }
    }
}

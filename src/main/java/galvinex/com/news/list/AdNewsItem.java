/*
 * A list entry for ads that plugs into the NewsItem contract. It keeps its own title, summary,
 * source, publish date and image URL, which are filled through setters. Every other NewsItem query
 * gets a fixed answer: type 50, zero likes, comments and shareable, an empty props and share URL,
 * and no author.
 */
package galvinex.com.news.list;

import galvinex.com.news.detail.comments.AbstractUser;
import galvinex.com.news.entity.v2.NewsItem;

public class AdNewsItem extends NewsItem{
    /**
     * This class has no setter for newsId, so getNewsId returns whatever the field holds, which is
     * null by default.
     */
    private String newsId;
    private String title;
    private String summary;
    private String source;
    private String publishDate;
    private String headImg;

    public String getSummary() {
        return summary;
    }

    public String getSource() {
        return source;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setHeadImg(String url) {
        headImg = url;
    }

    @Override
    public String getHeadImg() {
        return headImg;
    }

    /**
     * The item type delegates to getType, so the list sees 50 for every instance.
     */
    @Override
    public int getItemType() {
        return getType();
    }

    @Override
    public String getNewsId() {
        return newsId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return 50;
    }

    @Override
    public int getLikes() {
        return 0;
    }

    @Override
    public int getComments() {
        return 0;
    }

    @Override
    public AbstractUser getAuthor() {
        return null;
    }

    @Override
    public String getProps() {
        return "";
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getShareable() {
        return 0;
    }

    @Override
    public String getShareUrl() {
        return "";
    }

    /**
     * Both count setters ignore their argument, so getLikes and getComments stay 0.
     */
    @Override
    public void setLikes(int likes) {

    }

    @Override
    public void setComments(int comments) {

    }

}

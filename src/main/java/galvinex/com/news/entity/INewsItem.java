/*
 * Contract for a news entry shown as a list item with string props, joining author info with like
 * and comment counters, share data and type codes.
 */
package galvinex.com.news.entity;

import unnamed.ListItem;

public interface INewsItem extends ListItem<String>, IAuthor {
    String getHeadImg();

    @Override
    String getProps();

    int getComments();

    int getShareable();

    String getShareUrl();

    String getNewsId();

    String getTitle();

    int getType();

    int getSubType();

    void setComments(int comments);

    void setLikes(int likes);

    int getLikes();

    @Override
    int getItemType();
}

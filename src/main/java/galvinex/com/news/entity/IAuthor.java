/*
 * Contract for a typed item that can report its authoring user.
 */
package galvinex.com.news.entity;

import galvinex.com.news.detail.comments.AbstractUser;

import unnamed.TypedItem;

public interface IAuthor extends TypedItem {
    AbstractUser getAuthor();

    @Override
    int getItemType();
}

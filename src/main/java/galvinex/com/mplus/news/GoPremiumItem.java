/*
 * A NewsItem subclass that adds no fields or behavior of its own.
 */
package galvinex.com.mplus.news;

import galvinex.com.news.entity.v2.NewsItem;

public final class GoPremiumItem extends NewsItem {
}

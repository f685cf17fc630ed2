/*
 * A server answer carrying the news item a post created.
 */
package galvinex.com.news.provider;

import galvinex.com.news.base.BaseResponse;
import galvinex.com.news.entity.v2.NewsItem;

public class PostCreatedResponse extends BaseResponse {
    public NewsItem data;
}

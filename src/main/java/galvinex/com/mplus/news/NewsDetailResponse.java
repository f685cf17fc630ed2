/*
 * Server answer whose data holds one post's detail info.
 */
package galvinex.com.mplus.news;

import galvinex.com.news.base.BaseResponse;
import galvinex.com.news.entity.NewsDetailInfo;

public class NewsDetailResponse extends BaseResponse {
    public NewsDetailInfo data;
}

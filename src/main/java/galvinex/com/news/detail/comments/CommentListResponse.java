package galvinex.com.news.detail.comments;

import galvinex.com.news.base.BaseResponse;

/** A page of comments (or of one comment's replies) from the server. */
public class CommentListResponse extends BaseResponse {
    public CommentData data;
}

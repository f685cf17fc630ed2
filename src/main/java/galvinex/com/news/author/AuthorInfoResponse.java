/*
 * Server answer whose data is one user's profile.
 */
package galvinex.com.news.author;

import galvinex.com.news.base.BaseResponse;
import galvinex.com.news.detail.comments.AbstractUser;

public class AuthorInfoResponse extends BaseResponse {
    public AbstractUser data;
}

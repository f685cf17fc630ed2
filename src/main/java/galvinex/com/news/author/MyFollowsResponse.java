/*
 * Server answer listing users in data. getData returns null when no data was set.
 */
package galvinex.com.news.author;

import galvinex.com.news.base.BaseResponse;
import galvinex.com.news.detail.comments.AbstractUser;

import java.util.List;

public class MyFollowsResponse extends BaseResponse {
    private List<AbstractUser> data;

    public List<AbstractUser> getData() {
        return data;
    }
}

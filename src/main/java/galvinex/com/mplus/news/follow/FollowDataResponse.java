/*
 * Adds a public FollowData payload to the fields inherited from BaseResponse.
 */
package galvinex.com.mplus.news.follow;

import galvinex.com.news.base.BaseResponse;

import unnamed.FollowData;

public class FollowDataResponse extends BaseResponse {
    public FollowData data;
}

/*
 * Response type extending BaseResponse whose public datas field holds a UserInfo.
 */
package galvinex.com.news.user.info;

import galvinex.com.news.base.BaseResponse;

import unnamed.UserInfo;

public class PersonalInfoResponse extends BaseResponse {
    public UserInfo datas;
}

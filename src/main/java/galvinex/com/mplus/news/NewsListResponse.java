package galvinex.com.mplus.news;

import galvinex.com.news.base.BaseResponse;
import galvinex.com.news.detail.comments.AbstractUser;
import galvinex.com.news.entity.v2.NewsItem;
import galvinex.com.news.list.UserPref;

import java.util.ArrayList;
import java.util.List;

/** A page of posts; uPref is the paging state to send back for the next page. */
public class NewsListResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public ArrayList<NewsItem> posts;
        public UserPref uPref;
        public AbstractUser profile;
        public List<AbstractUser> contributeUsers;
    }
}

/*
 * Declares the news server's calls: voting, liking, favouriting, sharing and marking posts,
 * following and subscribing to authors, and fetching lists, suggestions, follows, details,
 * notifications and comments. Results come back in three shapes: ResultCallback for votes, follows
 * and subscriptions, a pair of Volley listeners for likes, suggestions, follows, new posts and
 * comments, and a listener interface of their own for list, detail and notification fetches.
 * favourite, share, verse and notInterest take no callback.
 */
package unnamed;

import com.android.volley.Response;

import galvinex.com.news.author.MyFollowsResponse;
import galvinex.com.news.author.SuggestedAuthorsResponse;
import galvinex.com.news.base.BaseResponse;
import galvinex.com.news.detail.comments.AbstractUser;
import galvinex.com.news.detail.comments.CommentListResponse;
import galvinex.com.news.entity.INewsItem;
import galvinex.com.news.entity.v2.NewsItem;
import galvinex.com.news.provider.PostCreatedResponse;

/** The news server's calls (NewsProvider). */
public interface NewsService {
    void vote(String postId, int review, String source, ResultCallback callback);

    void unvote(String postId, int review, String source, ResultCallback callback);

    void like(INewsItem post, boolean good, String source, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener);

    void favourite(String postId, boolean favourite, String source);

    void share(String postId, String source, String platform);

    void verse(String postId, String source);

    void notInterest(Object item);

    void follow(String authorId, ResultCallback callback);

    void unfollow(String authorId, ResultCallback callback);

    void subscribe(String authorId, ResultCallback callback);

    void unsubscribe(String authorId, ResultCallback callback);

    String provideUrl();

    /**
     * Paging comes from the RequestState; a NewsListParams passes its props text and its
     * first-request and refresh flags through it.
     */
    void getNews(RequestState state, NewsListListener listener);

    void getSuggested(RequestState state, Response.Listener<SuggestedAuthorsResponse> listener, Response.ErrorListener errorListener);

    void getFollows(Response.Listener<MyFollowsResponse> listener, Response.ErrorListener errorListener);

    void createPost(NewsItem post, Response.Listener<PostCreatedResponse> listener, Response.ErrorListener errorListener);

    void getNewsDetail(NewsItem news, NewsDetailListener listener);

    void getNotification(RequestState request, NotificationCallback callback);

    /**
     * Comment paging uses a numeric cursor, unlike the text props of news lists.
     */
    void getComments(String postId, String commentId, long cursor, Response.Listener<CommentListResponse> listener, Response.ErrorListener errorListener);

    void comment(String postId, String commentId, String content, AbstractUser user, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener);
}

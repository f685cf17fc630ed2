/*
 * Sends the app's news-feed network calls: stats actions on posts and authors (votes, likes,
 * favourites, shares, hides, follows, notification subscriptions), content fetches (news list,
 * post detail, suggested and followed authors, notifications, comments, keywords) and post and
 * comment creation. Each method builds a JSON body starting from getParams(), wraps it in a
 * JsonRequest or StringRequest with listeners, and adds it to the application's request queue, so
 * every result arrives later through a listener or callback and never as a return value. getNews,
 * getSuggested and getNotification carry paging state between calls in the RequestState props
 * string: the raw uPref JSON text for the lists, a numeric timestamp cursor for notifications.
 * Checked JSON exceptions are rethrown unchecked through sneakyThrow.
 */
package galvinex.com.mplus.news;

import com.ftstkmb.solat.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import csu.org.dependency.volley.DefaultApplication;

import galvinex.com.mplus.news.follow.FollowDataResponse;
import galvinex.com.mplus.search.KeywordsResponse;
import galvinex.com.news.author.AuthorData;
import galvinex.com.news.author.AuthorInfoResponse;
import galvinex.com.news.author.MyFollowsResponse;
import galvinex.com.news.author.SuggestedAuthorsResponse;
import galvinex.com.news.base.BaseResponse;
import galvinex.com.news.detail.comments.AbstractUser;
import galvinex.com.news.detail.comments.CommentListResponse;
import galvinex.com.news.entity.INewsItem;
import galvinex.com.news.entity.NewsDetailInfo;
import galvinex.com.news.entity.v2.NewsItem;
import galvinex.com.news.fcm.RegistrationIntentService;
import galvinex.com.news.list.UserPref;
import galvinex.com.news.notification.NotificationData;
import galvinex.com.news.notification.NotificationItem;
import galvinex.com.news.notification.NotificationResponse;
import galvinex.com.news.detail.comments.Operator;
import galvinex.com.news.provider.PostCreatedResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonRequest;
import unnamed.AppState;
import com.android.volley.VolleyError;
import unnamed.NewsService;
import unnamed.NotificationCallback;
import org.greenrobot.eventbus.EventBus;
import unnamed.ResultCallback;
import unnamed.NewsListParams;
import unnamed.RequestState;
import unnamed.CommentStorage;
import unnamed.ApiConfig;
import com.android.volley.Response;
import unnamed.BaseProvider;
import unnamed.Logger;
import unnamed.NewsDetailListener;
import unnamed.NewsListListener;
import unnamed.FollowEvent;
import kotlin.jvm.internal.Intrinsics;
import unnamed.StringRequest;

public class NewsProvider extends BaseProvider implements NewsService {
    /**
     * Log tag for every message this provider writes through log().
     */
    private final String TAG = NewsProvider.class.getSimpleName();

    private void log(String log) {
        Logger.log(TAG, log);
    }

    /**
     * Sends a body of just getParams() and parses the reply as BaseResponse; notInterest and
     * unfollow use this form because they add nothing to the body.
     */
    private void post(String url, final Response.Listener<BaseResponse> listener,
                      Response.ErrorListener errorListener) {
        JsonRequest<BaseResponse> request =
                new JsonRequest<>(url, BaseResponse.class, getParams().toString(), listener, errorListener);
        DefaultApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Same as the other post, but with a body the caller built, usually getParams() plus extra
     * keys such as "source".
     */
    private void post(String url, JSONObject params, final Response.Listener<BaseResponse> listener,
                      Response.ErrorListener errorListener) {
        JsonRequest<BaseResponse> request =
                new JsonRequest<>(url, BaseResponse.class, params.toString(), listener, errorListener);
        DefaultApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Gson adapter that keeps the uPref element as its raw JSON text instead of mapping its
     * fields, so the text can be stored in RequestState props and sent back unchanged; for example
     * an element {"a":1} becomes a UserPref holding the string {"a":1}. Each value is also logged.
     */
    private JsonDeserializer<UserPref> deserializer = (json, typeOfT, context) -> {
        String value = json.toString();
        log("uPref: " + value);
        return new UserPref(value);
    };

    /**
     * The replacement adapter applies to responses parsed after this call, because getNews and
     * getSuggested build their Gson inside each response handler; a null value is rejected by the
     * Intrinsics check.
     */
    public final void setDeserializer(JsonDeserializer<UserPref> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.deserializer = value;
    }

    public final JsonDeserializer<UserPref> getDeserializer() {
        return deserializer;
    }

    /**
     * URL is built as stats/post/{postId}/vote/{review}, so postId "p1" with review 2 gives
     * BASE_URL + "stats/post/p1/vote/2". The callback gets true whenever any reply parses and
     * false on a request error; its status field is not read and the message is always empty.
     */
    @Override
    public void vote(String postId, int review, String source, final ResultCallback callback) {
        try {
            Intrinsics.checkNotNullParameter(postId, "postId");
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(callback, "callback");
            String url = ApiConfig.BASE_URL + "stats/post/" + postId + "/vote/" + review;
            // JSONObject.put declares the checked JSONException, which is why the body sits inside
            // the try that rethrows through sneakyThrow.
            JSONObject params = getParams().put("source", source);
            post(url, params, response -> callback.onResult(true, ""), error -> callback.onResult(false, ""));
        } catch (Throwable t) {
            // sneakyThrow never returns; writing it as a throw lets the compiler see that this
            // branch ends here.
            throw sneakyThrow(t);
        }
    }

    /**
     * Mirror of vote with "unvote" in the path; the callback result likewise depends only on
     * whether a reply arrives, not on its status.
     */
    @Override
    public void unvote(String postId, int review, String source, final ResultCallback callback) {
        try {
            Intrinsics.checkNotNullParameter(postId, "postId");
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(callback, "callback");
            String url = ApiConfig.BASE_URL + "stats/post/" + postId + "/unvote/" + review;
            JSONObject params = getParams().put("source", source);
            post(url, params, response -> callback.onResult(true, ""), error -> callback.onResult(false, ""));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Subtype 3 always goes to the "prayer" endpoint whatever good says; other subtypes pick
     * "like" or "dislike". For example id 7 with subType 3 gives "stats/post/7/prayer". The
     * caller's listener receives the raw BaseResponse and must read its status itself.
     */
    @Override
    public void like(INewsItem post, boolean good, String source, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        try {
            Intrinsics.checkNotNullParameter(post, "post");
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(listener, "listener");
            Intrinsics.checkNotNullParameter(errorListener, "errorListener");
            String url = ApiConfig.BASE_URL + "stats/post/" + post.getNewsId() + '/';
            url += (post.getSubType() == 3) ? "prayer" : (good ? "like" : "dislike");
            JSONObject params = getParams().put("source", source);
            post(url, params, listener, errorListener);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Fire-and-forget: the empty listeners discard both the reply and any error, so the caller
     * gets no word on whether the favourite was stored.
     */
    @Override
    public void favourite(String postId, boolean favourite, String source) {
        try {
            Intrinsics.checkNotNullParameter(postId, "postId");
            Intrinsics.checkNotNullParameter(source, "source");
            String url = ApiConfig.BASE_URL + "stats/post/" + postId + '/';
            url += favourite ? "favourite" : "unfavourite";
            JSONObject params = getParams().put("source", source);
            post(url, params, response -> {  },
                    error -> {  });
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Records a share with only "source" added to the body; like favourite, the reply and errors
     * are discarded.
     */
    @Override
    public void share(String postId, String source, String platform) {
        try {
            Intrinsics.checkNotNullParameter(postId, "postId");
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(platform, "platform");
            String url = ApiConfig.BASE_URL + "stats/post/" + postId + "/share";
            JSONObject params = getParams().put("source", source);
            post(url, params, response -> {  },
                    error -> {  });
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Records a verse click on the post's clickVerse endpoint; fire-and-forget like share.
     */
    @Override
    public void verse(String postId, String source) {
        try {
            Intrinsics.checkNotNullParameter(postId, "postId");
            Intrinsics.checkNotNullParameter(source, "source");
            String url = ApiConfig.BASE_URL + "stats/post/" + postId + "/clickVerse";
            JSONObject params = getParams().put("source", source);
            post(url, params, response -> {  },
                    error -> {  });
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Chooses the endpoint by runtime type: an AbstractUser dislikes that author, a v2 NewsItem
     * hides that post, and any other object returns without sending anything. The body is
     * getParams() alone and the outcome is discarded.
     */
    @Override
    public void notInterest(Object item) {
        Intrinsics.checkNotNullParameter(item, "item");
        String url = ApiConfig.BASE_URL;
        if (item instanceof AbstractUser) {
            url += "stats/author/" + ((AbstractUser)item).getUserId() + "/dislike";
        } else if (item instanceof NewsItem) {
            url += "stats/post/" + ((NewsItem)item).id + "/hide";
        } else {
            return;
        }
        post(url, response -> {  },
                error -> {  });
    }

    /**
     * Parses the reply as FollowDataResponse: status 1 reports success with an empty message, any
     * other status passes the server's msg, and a request error passes a null message. Unlike
     * unfollow, it changes no local storage or topic state.
     */
    @Override
    public void follow(String authorId, final ResultCallback callback) {
        Intrinsics.checkNotNullParameter(authorId, "authorId");
        Intrinsics.checkNotNullParameter(callback, "callback");
        String url = ApiConfig.BASE_URL + "stats/author/" + authorId + "/follow/";
        JsonRequest<FollowDataResponse> request = new JsonRequest<>(url, FollowDataResponse.class, getParams().toString(), response -> {
            if (response.status == 1) {
                callback.onResult(true, "");
            } else {
                callback.onResult(false, response.msg);
            }
        }, error -> callback.onResult(false, null));
        DefaultApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void unfollow(String authorId, final ResultCallback callback) {
        Intrinsics.checkNotNullParameter(authorId, "authorId");
        Intrinsics.checkNotNullParameter(callback, "callback");
        String url = ApiConfig.BASE_URL + "stats/author/" + authorId + "/unfollow/";
        // Local effects run only on status 1 and before the callback, so when the caller hears
        // true the topic update has been started and CommentStorage already marks the author as
        // not followed.
        post(url, response -> {
            if (response.status == 1) {
                DefaultApplication context = DefaultApplication.getInstance();
                // The "F-" + authorId topic is passed as the second argument here and in
                // unsubscribe, but as the third in subscribe.
                RegistrationIntentService.startTopicUpdate(context, "F-" + authorId, null);
                new CommentStorage(context).setFollowed(authorId, false);
                callback.onResult(true, "");
            } else {
                callback.onResult(false, response.msg);
            }
        }, error -> callback.onResult(false, null));
    }

    /**
     * Unlike the other author actions, callback may be null: it gets no null check and every use
     * of it is guarded. Context and storage are created before the request and captured by the
     * handler.
     */
    @Override
    public void subscribe(String authorId, ResultCallback callback) {
        Intrinsics.checkNotNullParameter(authorId, "authorId");
        String url = ApiConfig.BASE_URL + "stats/author/" + authorId + "/notification/subscribe";
        DefaultApplication context = DefaultApplication.getInstance();
        Intrinsics.checkNotNullExpressionValue(context, "getInstance()");
        CommentStorage storage = new CommentStorage(context);
        JsonRequest<BaseResponse> request = new JsonRequest<>(url, BaseResponse.class, getParams().toString(), response -> {
            if (response.status == 1) {
                // On status 1 the author's "F-" topic is started as an update, the author is
                // marked followed, and a FollowEvent goes to the default EventBus before the
                // callback runs.
                RegistrationIntentService.startTopicUpdate(context, null, "F-" + authorId);
                storage.setFollowed(authorId, true);

                // The user in the event carries only the id, so FollowEvent subscribers cannot
                // rely on a name or picture being set.
                AbstractUser user = new AbstractUser();
                user.setId(authorId);
                EventBus.getDefault().post(new FollowEvent(user, AppState.INSTANCE.current()));
                if (callback != null) {
                    callback.onResult(true, "");
                }
            } else {
                if (callback != null) {
                    callback.onResult(false, response.msg);
                }
            }
        }, error -> {
            if (callback != null) {
                callback.onResult(false, null);
            }
        });
        DefaultApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * Reverses subscribe's local effects on status 1 (topic in the second argument, followed set
     * to false) but posts no FollowEvent; here callback must be non-null.
     */
    @Override
    public void unsubscribe(String authorId, ResultCallback callback) {
        Intrinsics.checkNotNullParameter(authorId, "authorId");
        Intrinsics.checkNotNullParameter(callback, "callback");
        String url = ApiConfig.BASE_URL + "stats/author/" + authorId + "/notification/unsubscribe";
        DefaultApplication context = DefaultApplication.getInstance();
        Intrinsics.checkNotNullExpressionValue(context, "getInstance()");
        CommentStorage storage = new CommentStorage(context);
        JsonRequest<BaseResponse> request = new JsonRequest<>(url, BaseResponse.class, getParams().toString(), response -> {
            if (response.status == 1) {
                RegistrationIntentService.startTopicUpdate(context, "F-" + authorId, null);
                storage.setFollowed(authorId, false);
                callback.onResult(true, "");
            } else {
                callback.onResult(false, response.msg);
            }
        }, error -> callback.onResult(false, null));
        DefaultApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Endpoint used by getNews; being public and non-final, a subclass can override it to point
     * the feed at another path.
     */
    @Override
    public String provideUrl() {
        return ApiConfig.BASE_URL + "content/post/";
    }

    /**
     * A null state counts as a first request and a refresh with no uPref. A non-null state must be
     * a NewsListParams, since it is cast without a check.
     */
    @Override
    public void getNews(final RequestState state, final NewsListListener listener) {
        try {
            Intrinsics.checkNotNullParameter(listener, "listener");
            String url = provideUrl();
            String preUPref = null;
            if (state != null) {
                preUPref = ((NewsListParams) state).getProps();
            }
            JSONObject params = getParams();
            // uPref is sent only when props hold non-empty text; that text must be valid JSON, or
            // the JSONException from new JSONObject is rethrown through sneakyThrow.
            if (preUPref != null && preUPref.length() > 0) {
                params.put("uPref", new JSONObject(preUPref));
            }
            params.put("firstReq", state != null ? ((NewsListParams) state).isFirstRequest() : true);
            params.put("refresh", state != null ? ((NewsListParams) state).isRefresh() : true);
            // Runs after firstReq, refresh and uPref are set, so an override can add keys or
            // overwrite these ones; the base version adds nothing.
            addParamsForNewsListRequest(params);
            StringRequest request = new StringRequest(url, params.toString(),
                    string -> {
                        // A new Gson per reply picks up whatever deserializer is current, so uPref
                        // stays raw text.
                        Gson gson = new GsonBuilder().registerTypeAdapter(UserPref.class, deserializer).create();
                        NewsListResponse response = gson.fromJson(string, NewsListResponse.class);
                        log("news list->" + (response == null) + ", " +
                                ((response != null ? response.data : null) == null));
                        // On a reply with data, the returned uPref text is saved into state so the
                        // next page request sends it back.
                        if ((response != null ? response.data : null) != null) {
                            if (state != null) {
                                state.setProps(response.data.uPref.toString());
                            }
                            listener.onSuccess(response.data.posts,
                                    response.data.uPref.toString(),
                                    response.data.profile, response.data.contributeUsers);
                        } else {
                            // A missing reply or missing data still reports onSuccess, with an
                            // empty list, the server msg (or the literal "null") in the uPref
                            // position, and null profile and contributors. For example a body of
                            // only {"msg":"x"} gives onSuccess([], "x", null, null). State props
                            // are left as they were, so the next request resends the previous
                            // uPref.
                            ArrayList<NewsItem> noPosts = new ArrayList<>();
                            String msg;
                            if (response != null) {
                                msg = response.msg;
                            } else {
                                msg = null;
                            }
                            listener.onSuccess(noPosts, msg == null ? "null" : msg, null, null);
                        }
                    },
                    error -> listener.onError());
            DefaultApplication.getInstance().addToRequestQueue(request);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Extension point for the news-list body; it may throw JSONException, which getNews rethrows
     * unchecked.
     */
    public void addParamsForNewsListRequest(JSONObject bundle) throws JSONException {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
    }

    /**
     * Unlike getNews, any RequestState is accepted and no refresh flag is sent; uPref is taken
     * directly from the state's props and sent only when that text is non-empty.
     */
    @Override
    public void getSuggested(RequestState state,
                             Response.Listener<SuggestedAuthorsResponse> listener,
                             Response.ErrorListener errorListener) {
        try {
            Intrinsics.checkNotNullParameter(listener, "listener");
            Intrinsics.checkNotNullParameter(errorListener, "errorListener");
            String url = ApiConfig.BASE_URL + "content/author/suggested/";
            String preUPref = null;
            JSONObject params = getParams();
            if (state == null) {
                params.put("firstReq", true);
            } else {
                params.put("firstReq", state.isFirstRequest());
                preUPref = state.getProps();
                if (preUPref.length() > 0) {
                    params.put("uPref", new JSONObject(preUPref));
                }
            }
            StringRequest request = new StringRequest(url, params.toString(),
                    string -> {
                        Gson gson = new GsonBuilder().registerTypeAdapter(UserPref.class, deserializer).create();
                        // Both the parse and listener.onResponse sit in this try, so an exception
                        // thrown by the caller's listener is also reported as a "Parse error"
                        // VolleyError.
                        try {
                            SuggestedAuthorsResponse response = gson.fromJson(string, SuggestedAuthorsResponse.class);
                            if (state != null) {
                                AuthorData data = response.getData();
                                String uPref = null;
                                if (data != null) {
                                    UserPref pref = data.getUPref();
                                    if (pref != null) {
                                        uPref = pref.getValue();
                                    }
                                }
                                // Props fall back to an empty string when data or its uPref is
                                // missing, so the next request omits uPref.
                                state.setProps(uPref != null ? uPref : "");
                            }
                            listener.onResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorListener.onErrorResponse(new VolleyError("Parse error"));
                        }
                    },
                    errorListener);
            DefaultApplication.getInstance().addToRequestQueue(request);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Fetches one author's profile by id; the body is just getParams() and the typed reply goes
     * straight to the caller's listeners.
     */
    public void getAuthorInfo(String authorId,
                              Response.Listener<AuthorInfoResponse> listener,
                              Response.ErrorListener errorListener) {
        Intrinsics.checkNotNullParameter(authorId, "id");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(errorListener, "errorListener");
        String url = ApiConfig.BASE_URL + "content/author/" + authorId;
        JSONObject params = getParams();
        JsonRequest<AuthorInfoResponse> request = new JsonRequest<>(url, AuthorInfoResponse.class, params.toString(), listener, errorListener);
        DefaultApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches the authors the current user follows; there is no paging, and the body is
     * getParams() alone.
     */
    @Override
    public void getFollows(Response.Listener<MyFollowsResponse> listener, Response.ErrorListener errorListener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(errorListener, "errorListener");
        String url = ApiConfig.BASE_URL + "content/author/followed/";
        JSONObject params = getParams();
        JsonRequest<MyFollowsResponse> request = new JsonRequest<>(url, MyFollowsResponse.class, params.toString(), listener, errorListener);
        DefaultApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Copies the post's fields into the body: media only when the list is non-null (an empty list
     * sends an empty array), the getNewsId() value as topicId, authorId as pgcId, and brief as
     * content.
     */
    @Override
    public void createPost(NewsItem post,
                              Response.Listener<PostCreatedResponse> listener,
                              Response.ErrorListener errorListener) {
        try {
            Intrinsics.checkNotNullParameter(post, "post");
            Intrinsics.checkNotNullParameter(listener, "listener");
            Intrinsics.checkNotNullParameter(errorListener, "errorListener");
            JSONObject params = getParams();
            JSONArray array = new JSONArray();
            if (post.media != null) {
                for (String media : post.media) {
                    array.put(media);
                }
                params.put("media", array);
            }
            params.put("topicId", post.getNewsId());
            params.put("pgcId", post.authorId);
            params.put("ugcName", post.ugc);
            params.put("ugcPicture", post.ugcPicture);
            params.put("type", post.type);
            params.put("subType", post.subType);
            // Subtype 3, the same one like() sends to "prayer", is created without a title.
            if (post.subType != 3) {
                params.put("title", post.title);
            }
            params.put("content", post.brief);
            String url = ApiConfig.BASE_URL + "content/post/create";
            JsonRequest<PostCreatedResponse> request = new JsonRequest<>(url, PostCreatedResponse.class, params.toString(), listener, errorListener);
            DefaultApplication.getInstance().addToRequestQueue(request);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The post's own source is sent with the request. A reply without data and a request error
     * both end in onError, so the listener cannot tell them apart.
     */
    @Override
    public void getNewsDetail(NewsItem news, final NewsDetailListener listener) {
        try {
            Intrinsics.checkNotNullParameter(news, "news");
            Intrinsics.checkNotNullParameter(listener, "listener");
            String url = ApiConfig.BASE_URL + "content/post/" + news.id;
            JSONObject params = getParams();
            params.put("source", news.getSource());
            JsonRequest<NewsDetailResponse> request = new JsonRequest<>(url, NewsDetailResponse.class, params.toString(),
                    response -> {
                        NewsDetailInfo data;
                        if ((data = response.data) != null) {
                            listener.onSuccess(data);
                        } else {
                            listener.onError();
                        }
                    },
                    error -> listener.onError());
            DefaultApplication.getInstance().addToRequestQueue(request);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Props must hold a decimal long, which is sent as "timestamp"; the handler stores the next
     * cursor back into props. A non-numeric string makes Long.parseLong throw before any request
     * is queued.
     */
    @Override
    public void getNotification(final RequestState request,
                                final NotificationCallback callback) {
        try {
            Intrinsics.checkNotNullParameter(request, "request");
            Intrinsics.checkNotNullParameter(callback, "callback");
            JSONObject params = getParams();
            Response.Listener<NotificationResponse> listener = response -> {
                NotificationData data;
                Operator operator;
                String cursor = "";
                if ((data = response.getData()) != null &&
                        (operator = data.getOperator()) != null) {
                    // The cursor is the operator's end value as decimal text, for example 12345
                    // becomes "12345"; without data or an operator it is an empty string.
                    cursor = Long.valueOf(operator.getEnd()).toString();
                }
                // Props are updated before the status is checked, so even a reply with a failing
                // status moves the cursor.
                request.setProps(cursor);
                if (response.status == 1) {
                    NotificationData data2;
                    List<NotificationItem> list;
                    if ((data2 = response.getData()) != null &&
                            (list = data2.getList()) != null) {
                        // Every delivered item has its type set to 1; a missing list gives an
                        // empty one instead of an error.
                        for (NotificationItem item : list) {
                            item.setType(1);
                        }
                        callback.onSuccess(list);
                    } else {
                        callback.onSuccess(new ArrayList<>());
                    }
                } else {
                    // A status other than 1 reports the server's msg, or an empty string when
                    // there is none.
                    callback.onError(response.msg != null ? response.msg : "");
                }
            };
            // Request failures report the localized R.string.error text instead of the Volley
            // error.
            Response.ErrorListener errorListener = error -> {
                DefaultApplication context = DefaultApplication.getInstance();
                callback.onError(context.getString(R.string.error));
            };
            String url;
            // A refresh uses the fetch endpoint and anything else uses more; both send the same
            // timestamp cursor.
            if (request.isRefresh()) {
                url = ApiConfig.BASE_URL + "system/notification/post/fetch";
            } else {
                url = ApiConfig.BASE_URL + "system/notification/post/more";
            }
            long cursor = Long.parseLong(request.getProps());
            params.put("timestamp", cursor);
            JsonRequest<NotificationResponse> jsonRequest = new JsonRequest<>(url, NotificationResponse.class,
                    params.toString(), listener, errorListener);
            DefaultApplication.getInstance().addToRequestQueue(jsonRequest);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A page of a post's comments after the cursor (0: the first page), each with its first
     * replies; with a comment id, that comment's replies instead.
     */
    @Override
    public void getComments(String postId, String commentId, long cursor, Response.Listener<CommentListResponse> listener,
                            Response.ErrorListener errorListener) {
        try {
            // A null commentId lists the post's comments; otherwise postId is ignored, so
            // commentId "c9" gives "content/comment/replies/c9". The cursor goes in the body as
            // "timestamp".
            String url = ApiConfig.BASE_URL + (commentId == null ? "content/comment/list/" + postId : "content/comment/replies/" + commentId);
            JsonRequest<CommentListResponse> request = new JsonRequest<>(url, CommentListResponse.class,
                    getParams().put("timestamp", cursor).toString(), listener, errorListener);
            DefaultApplication.getInstance().addToRequestQueue(request);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Posts a comment on the post by the signed-in user, or a reply to the comment given. */
    @Override
    public void comment(String postId, String commentId, String content, AbstractUser user, Response.Listener<BaseResponse> listener,
                        Response.ErrorListener errorListener) {
        try {
            // Name and picture come from the user object passed in. Unlike most methods here, no
            // argument is null-checked, so a null user fails on getName().
            JSONObject params = getParams().put("postId", postId).put("content", content)
                    .put("name", user.getName()).put("picture", user.getPicture());
            // The body carries commentId only for replies; a top-level comment sends just the post
            // id.
            if (commentId != null) {
                params.put("commentId", commentId);
            }
            post(ApiConfig.BASE_URL + "content/comment/create", params, listener, errorListener);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Fetches the trending search keywords with a body of getParams() alone; the typed reply goes
     * directly to the caller's listeners.
     */
    public final void loadTrendingKeywords(Response.Listener<KeywordsResponse> listener,
                                           Response.ErrorListener errorListener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(errorListener, "errorListener");
        String url = ApiConfig.BASE_URL + "content/post/search/keyword";
        JsonRequest<KeywordsResponse> request =
                new JsonRequest<>(url, KeywordsResponse.class, getParams().toString(), listener, errorListener);
        DefaultApplication.getInstance().addToRequestQueue(request);
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no cast check runs and the original exception
        // propagates unchanged; the RuntimeException return type exists only so callers can write
        // throw sneakyThrow(t).
        throw (T) thrown;
    }
}

/*
 * Receives a post's detail from the server, or an error.
 */
package unnamed;

import galvinex.com.news.entity.NewsDetailInfo;

public interface NewsDetailListener {
    void onSuccess(NewsDetailInfo info);

    void onError();
}

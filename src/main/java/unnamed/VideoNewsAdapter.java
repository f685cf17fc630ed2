/*
 * Starts its list with the opened post as row 0 and maps item types 1 and 2 to the same video row
 * layout. It binds each row's player to the post's first media item.
 */
package unnamed;

import com.ftstkmb.solat.R;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import galvinex.com.news.entity.INewsItem;
import galvinex.com.news.entity.v2.MediaItem;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.ArrayList;
import java.util.List;

/** A list of videos, the opened post first, each row a player. */
public class VideoNewsAdapter extends BaseNewsAdapter implements AutoPlayAdapter {
    public VideoNewsAdapter(NewsListFragment<?> fragment, NewsService provider, NewsItem post) {
        super(fragment, provider, new ArrayList<>());
        getData().add(post);
        addItemType(2, R.layout.item_news_video);
        addItemType(1, R.layout.item_news_video);
    }

    @Override
    public int getPlayerViewId() {
        return R.id.videoplayer;
    }

    @Override
    public void convert(ItemHelper helper, INewsItem item, List payloads) {
        super.convert(helper, item, payloads);
        NewsItem news = (NewsItem) item;
        // A post without media still binds: the player gets an empty URL and the thumbnail falls
        // back to the cover.
        MediaItem media = news.mediaList == null || news.mediaList.isEmpty() ? null : news.mediaList.get(0);
        JZVideoPlayerStandard player = helper.getView(R.id.videoplayer);
        // A null title becomes empty rather than passing null to the player.
        player.setUp(media == null ? "" : media.url, JZVideoPlayer.SCREEN_WINDOW_LIST, news.title == null ? "" : news.title);
        ImageLoader.getInstance().display(media == null ? news.coverUrl : media.thumbnail, player.thumbImageView, 0);
    }
}

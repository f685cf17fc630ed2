/*
 * The home news feed fragment, built on HomeFeedGuideFragment. It supplies a HomeNewsAdapter, the
 * home source id, and an initial list taken from its arguments. It also reorders the first clean
 * batch of news before passing it to the base class. In that batch, unseen items come first and
 * already-seen items move to the end. Unseen highlights are gathered into one header item of type
 * 61 at the top. Views looked up by id are cached until the view is destroyed.
 */
package galvinex.com.mplus.news;

import android.os.Bundle;
import android.view.View;

import galvinex.com.news.entity.v2.NewsItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppState;
import unnamed.CommentStorage;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.HighlightChecker;
import unnamed.HomeFeedGuideFragment;
import unnamed.HomeNewsAdapter;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NewsFeedAdapter;

public final class NewsHomeFragment extends HomeFeedGuideFragment {
   public static final NewsHomeFragment.Companion Companion = new NewsHomeFragment.Companion(null);
   public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

   /**
    * Advertising is never treated as seen. Pinned and highlight items need at least two recorded
    * views, and other items need one. For example, a view count of 1 marks a normal item seen but
    * leaves a pinned item unseen.
    */
   private final boolean isSeen(NewsItem news) {
      CommentStorage storage = this.getStorage();
      String id = news.id;
      // news.id must be non-null, or this throws before the view count is read.
      Intrinsics.checkNotNullExpressionValue(id, "news.id");
      int count = storage.getViewCount(id);
      if (news.isAdvertising()) {
         return false;
      } else {
         boolean result;
         if (news.isPinnedType()) {
            result = count >= 2;
         } else if (HighlightChecker.INSTANCE.isHighlight(news)) {
            result = count >= 2;
         } else {
            result = count > 0;
         }


         return result;
      }
   }

   @Override
   public NewsFeedAdapter getAdapter() {
      return new HomeNewsAdapter(this, this.getNewsProvider());
   }

   @Override
   public int from() {
      return AppState.INSTANCE.getFromHome();
   }

   @Override
   public ArrayList<NewsItem> loadFromLocal() {
      Bundle arguments = this.getArguments();
      // A missing arguments bundle or missing "list" entry yields a new empty list instead of
      // null.
      ArrayList list = (ArrayList)(arguments != null ? arguments.getSerializable("list") : null);
      return list == null ? new ArrayList<>() : list;
   }

   @Override
   public void onNewsLoaded(boolean cleanCache, ArrayList<NewsItem> list) {
      Intrinsics.checkNotNullParameter(list, "list");
      // Reordering happens only on a clean load into an empty adapter; otherwise the list reaches
      // the base class unchanged.
      if (cleanCache && this.getMAdapter().getData().isEmpty()) {
         NewsItem headerItem = new NewsItem();
         headerItem.type = 61;
         ArrayList seenItems = new ArrayList();
         ArrayList unseenItems = new ArrayList<>();
         Iterator<NewsItem> iterator = list.iterator();

         // Items already seen move to the end, highlights go to the header
         while(iterator.hasNext()) {
            NewsItem item = iterator.next();
            // The seen check comes before the highlight check, so a highlight that was already
            // seen goes to the end instead of into the header. For example, [A seen, B unseen
            // highlight, C unseen] becomes [header holding B, C, A].
            if (this.isSeen(item)) {
               seenItems.add(item);
            } else if (HighlightChecker.INSTANCE.isHighlight(item)) {
               headerItem.addHighlight(item);
            } else {
               unseenItems.add(item);
            }
         }

         unseenItems.addAll(seenItems);
         // The header is inserted only when its highlights field is non-null.
         if (headerItem.highlights != null) {
            unseenItems.add(0, headerItem);
         }
         list = unseenItems;
      }

      super.onNewsLoaded(cleanCache, list);
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      _$_findViewCache.clear();
   }

   @Override
   public View _$_findCachedViewById(int id) {
      // A found view is cached by id. When there is no root view or the id is not found, this
      // returns null and caches nothing.
      Map<Integer, View> cache = this._$_findViewCache;
      View view = cache.get(id);
      if (view == null) {
         View root = getView();
         if (root != null) {
            view = root.findViewById(id);
            if (view != null) {
               cache.put(id, view);
               return view;
            }
         }
         view = null;
      }
      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The cache is cleared after the view is torn down so views from a destroyed hierarchy are
      // not returned later.
      _$_clearFindViewByIdCache();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}

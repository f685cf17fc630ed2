/*
 * ScrollView that reports each scroll change twice. The raw left/top values go to an
 * OnScrollChangedListener. A summary comparing the visible bottom edge with the scrollable content
 * height goes to an OnScrollListener. That content height leaves out a descendant tagged
 * "exclude", which is found lazily and cached in excludedView.
 */
package galvinex.com.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import unnamed.OnScrollChangedListener;
import unnamed.OnScrollListener;

/**
 * 스크롤 변화와 스크롤 위치를 리스너에 전달
 */

public class DetectableScrollView extends ScrollView {

    private OnScrollChangedListener scrollChangedListener;
    private OnScrollListener scrollListener;
    private View excludedView;                  // 스크롤 영역 아닌 Footer 같이 불 필요한 뷰

    public DetectableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }

        // 스크롤뷰는 자식으로 하나의 컨텐츠만 보유
        int childAt = getChildCount() - 1;
        // With no child there is nothing to measure, so only the raw listener has been notified.
        if (childAt < 0) {
            return;
        }
        View view = getChildAt(childAt);

        // The lookup repeats on every scroll until a tagged view is found; after that the cached
        // view is used.
        if (excludedView == null) {
            excludedView = findViewWithTag("exclude");
        }

        int scrollViewHeight = getHeight();
        int scrollTop = t;
        // For example, t 300 and height 800 give 1100; content of 1500 with a 200 px excluded view
        // gives scrollableHeight 1300, so the bottom has not reached the end.
        int scrollingBottom = scrollTop + scrollViewHeight;
        int contentHeight = view.getHeight();
        int excludedViewHeight;

        if (excludedView == null) {
            excludedViewHeight = 0;
        } else {
            excludedViewHeight = excludedView.getHeight();
        }

        int scrollableHeight = contentHeight - excludedViewHeight;

        logMessage("on scroll: " + scrollingBottom + ", " + scrollableHeight + ", " + excludedViewHeight);

        if (scrollListener != null) {
            scrollListener.onScroll(scrollingBottom, scrollableHeight, excludedViewHeight);
        }
    }

    /**
     * 스크롤 셋팅 리스너 정의
     */
    public void setOnScrollChangedListener(OnScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    /**
     * 스크롤 셋팅 리스너 정의
     */
    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    // 로그를 출력하지 않음
    private void logMessage(String message) {
    }
}

/*
 * NestedScrollView that exposes the same two listener setters as DetectableScrollView; both bodies
 * are empty, so listeners passed in are never stored or called, and scrolling behaves as in
 * NestedScrollView.
 */
package galvinex.com.news.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import unnamed.OnScrollChangedListener;
import unnamed.OnScrollListener;

/**
 * 스크롤 상태 감지
 */

public class DetectableNestedScrollView extends NestedScrollView {

    public DetectableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 리스너를 등록하지 않음

    public void setOnScrollChangedListener(OnScrollChangedListener scrollChangedListener) {

    }

    public void setOnScrollListener(OnScrollListener scrollListener) {

    }
}

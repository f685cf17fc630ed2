/*
 * Lays out a RecyclerView as a vertical grid in which each item covers a block of cells, and
 * handles scrolling itself. placeCells maps every position to a rectangle in cell units.
 * onLayoutChildren turns those rectangles into pixels from the current width, clamps the scroll
 * offset and adds only the items that overlap the view. scrollVerticallyBy and scrollToPosition
 * change scroll and then lay out again. So cells, scroll and contentHeight are state shared
 * between these calls.
 */
package galvinex.com.mplus.news.community.images;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical grid of square-ish cells (width / height = cellAspectRatio) in which an item may take
 * several columns and rows (its SpanInfo); items fill the first free cells, row by row.
 */
public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {

    public interface GridSpanLookup {
        SpanInfo getSpanInfo(int position);
    }

    public static class SpanInfo {
        public final int columnSpan;
        public final int rowSpan;

        public SpanInfo(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    /**
     * Asked for every position on each layout pass.
     */
    private final GridSpanLookup spanLookup;
    private final int columns;
    private final float cellAspectRatio;
    /**
     * Filled by placeCells. scrollToPosition reads it, so it reflects the last layout and is empty
     * before the first one.
     */
    private final SparseArray<Rect> cells = new SparseArray<>();
    /**
     * Pixels scrolled from the top, kept between 0 and contentHeight minus the view height.
     */
    private int scroll;
    private int contentHeight;

    public SpannedGridLayoutManager(GridSpanLookup spanLookup, int columns, float cellAspectRatio) {
        this.spanLookup = spanLookup;
        this.columns = columns;
        this.cellAspectRatio = cellAspectRatio;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /** Each item's cell rectangle in grid units (left, top column/row; right, bottom exclusive). */
    private void placeCells(int count) {
        cells.clear();
        List<boolean[]> taken = new ArrayList<>();
        int row = 0, col = 0;
        for (int i = 0; i < count; i++) {
            SpanInfo span = spanLookup.getSpanInfo(i);
            // A span wider than the grid is cut to the column count, so every item fits on a row.
            // rowSpan is not capped.
            int w = Math.min(span.columnSpan, columns);
            while (true) {
                // Wraps when the block would pass the right edge. With 3 columns, col 2 and w 2,
                // the search moves to the next row at col 0.
                if (col + w > columns) {
                    col = 0;
                    row++;
                }
                // The search only moves forward from the cursor. A hole left in an earlier row or
                // column is not filled by later items.
                if (free(taken, row, col, w, span.rowSpan)) break;
                col++;
            }
            for (int r = row; r < row + span.rowSpan; r++) {
                while (taken.size() <= r) taken.add(new boolean[columns]);
                for (int c = col; c < col + w; c++) taken.get(r)[c] = true;
            }
            cells.put(i, new Rect(col, row, col + w, row + span.rowSpan));
            // Moves the cursor past the block, so the next item starts to its right.
            col += w;
        }
    }

    private boolean free(List<boolean[]> taken, int row, int col, int w, int h) {
        // Rows beyond taken hold nothing yet and count as free.
        for (int r = row; r < row + h && r < taken.size(); r++) {
            for (int c = col; c < col + w; c++) if (taken.get(r)[c]) return false;
        }
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        placeCells(count);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Integer division. For a width of 1000 and 3 columns, cellWidth is 333 and 1 px stays
        // empty on the right. An aspect ratio of 1.5 then gives a cellHeight of 222.
        int cellWidth = width / columns;
        int cellHeight = (int) (cellWidth / cellAspectRatio);
        contentHeight = 0;
        for (int i = 0; i < count; i++) {
            Rect cell = cells.get(i);
            // The content ends at the lowest cell bottom times cellHeight.
            contentHeight = Math.max(contentHeight, cell.bottom * cellHeight);
        }
        // When the content is shorter than the view, the upper bound goes negative and the outer
        // max pins scroll to 0.
        scroll = Math.max(0, Math.min(scroll, contentHeight - getHeight()));
        for (int i = 0; i < count; i++) {
            Rect cell = cells.get(i);
            int top = cell.top * cellHeight - scroll + getPaddingTop();
            int bottom = cell.bottom * cellHeight - scroll + getPaddingTop();
            if (bottom < 0 || top > getHeight()) continue;
            View view = recycler.getViewForPosition(i);
            addView(view);
            int w = cell.width() * cellWidth, h = cell.height() * cellHeight;
            // EXACTLY makes each child fill its block of cells whatever size it asks for.
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + cell.left * cellWidth;
            layoutDecorated(view, left, top, left + w, top + h);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returns the pixels actually moved, which is less than dy at either end, so RecyclerView
        // knows how much scroll was used.
        int target = Math.max(0, Math.min(scroll + dy, contentHeight - getHeight()));
        int moved = target - scroll;
        scroll = target;
        onLayoutChildren(recycler, state);
        return moved;
    }

    @Override
    public void scrollToPosition(int position) {
        Rect cell = cells.get(position);
        if (cell == null) return;
        // Same cell height as in onLayoutChildren. The width is divided by columns in integers
        // before the division by the ratio.
        int cellHeight = (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) / columns / cellAspectRatio);
        // Brings the item's top row to the top of the view. The next layout clamps this if the
        // content below is too short.
        scroll = cell.top * cellHeight;
        requestLayout();
    }
}

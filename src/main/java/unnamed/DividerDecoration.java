/*
 * Draws a solid divider beside each visible child of a RecyclerView: under each row by default, or
 * to the right of each cell when vertical. getItemOffsets reserves size pixels on that side, and
 * onDraw paints a rectangle of exactly that size into the reserved gap. The Builder resolves the
 * size and colour before building.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/** A line of the given size and colour under each row of a list (or, vertical, right of each cell). */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final boolean vertical;

    /**
     * The constructor is package-private, so outside code creates instances through Builder.
     */
    DividerDecoration(int size, int color, boolean vertical) {
        this.size = size;
        this.vertical = vertical;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, size 2 with vertical false adds 2 px under each item, which is exactly
        // where onDraw paints. The other sides get no space.
        outRect.set(0, 0, vertical ? size : 0, vertical ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn. The rectangles follow each child's laid-out edges.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (vertical) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final boolean vertical;
        /**
         * size stays 0 if sizeResId is never called, and then nothing is reserved or drawn. An
         * unset colour is 0, which is fully transparent.
         */
        private int size;
        private int color;

        public Builder(Context context) {
            this(context, false);
        }

        /**
         * Also package-private, so outside code gets only the line-under-rows form through the
         * one-argument constructor.
         */
        Builder(Context context, boolean vertical) {
            this.context = context;
            this.vertical = vertical;
        }

        public Builder sizeResId(int id) {
            size = context.getResources().getDimensionPixelSize(id);
            return this;
        }

        public Builder colorResId(int id) {
            color = ContextCompat.getColor(context, id);
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(size, color, vertical);
        }
    }
}

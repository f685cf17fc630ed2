// Stands in for askerov DynamicGrid's DynamicGridView (repackaged by the app as dynamicgrid), which
// no registry serves: a GridView that, in edit mode, moves the touched cell to the cell under the
// finger as it drags (through BaseDynamicGridAdapter.reorderItems) and ignores item clicks.
package dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * dragPosition holds the cell under ACTION_DOWN; in edit mode each move onto another cell reorders
 * the adapter and follows the item until up or cancel.
 */
public class DynamicGridView extends GridView {
    private boolean editMode;
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startEditMode() {
        editMode = true;
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        return !editMode && super.performItemClick(view, position, id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = position;
                break;
            case MotionEvent.ACTION_MOVE:
                if (editMode && dragPosition != INVALID_POSITION) {
                    if (position != INVALID_POSITION && position != dragPosition && getAdapter() instanceof BaseDynamicGridAdapter) {
                        ((BaseDynamicGridAdapter<?>) getAdapter()).reorderItems(dragPosition, position);
                        dragPosition = position;
                    }
                    // Skipping super keeps the grid from scrolling while a cell is dragged.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
        }
        return super.onTouchEvent(event);
    }
}

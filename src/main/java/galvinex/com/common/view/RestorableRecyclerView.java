/*
 * A RecyclerView that remembers its first visible item position across instance-state saves and
 * scrolls back to it on restore. On save, a LinearLayoutManager reports that position, which is
 * wrapped with the parent's state in a SavedState. On restore, the parent state is unwrapped and
 * restored first, then the position is applied. The parcel holds the parent state followed by one
 * int, read back in the same order.
 */
package galvinex.com.common.view;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class RestorableRecyclerView extends RecyclerView {

    // first visible position, saved and restored across state changes
    private int scrollPosition;

    public RestorableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The parent restores its own state (the layout manager's), saved inside this one.
        super.onRestoreInstanceState(state instanceof SavedState ? ((SavedState) state).getSuperState() : state);
        if (state != null && state instanceof SavedState) {
            scrollPosition = ((SavedState) state).getScrollPosition();
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                int itemCount = layoutManager.getItemCount();
                // NO_POSITION comes from findFirstVisibleItemPosition when nothing is shown. The
                // bound check skips a position past the end: a saved 12 with itemCount 10 does not
                // scroll, and neither does anything while no adapter gives items.
                if (scrollPosition != RecyclerView.NO_POSITION && scrollPosition < itemCount) {
                    layoutManager.scrollToPosition(scrollPosition);
                }
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        LayoutManager layoutManager = getLayoutManager();
        // With any other layout manager the field keeps its previous value, so a position restored
        // earlier is saved again unchanged.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            scrollPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        SavedState savedState = new SavedState(superState);

        savedState.setScrollPosition(scrollPosition);
        return savedState;
    }

    public static final class SavedState extends BaseSavedState {

        private int scrollPosition;

        public final int getScrollPosition() {
            return this.scrollPosition;
        }

        public final void setScrollPosition(int scrollPosition) {
            this.scrollPosition = scrollPosition;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The int follows the parent's data, and both parcel constructors read it back after
            // super() for that reason.
            dest.writeInt(this.scrollPosition);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel parcel) {
            super(parcel);

            this.scrollPosition = parcel.readInt();
        }

        public SavedState(Parcel parcel, ClassLoader loader) {
            super(parcel, loader);

            this.scrollPosition = parcel.readInt();
        }

        public static final class SavedStateCreator implements Creator<SavedState> {

            private SavedStateCreator() {
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                // From API 24 the loader-taking overload is used, passing the loader of
                // LinearLayoutManager for reading the nested parent state.
                return Build.VERSION.SDK_INT >= 24 ? new SavedState(in, LinearLayoutManager.class.getClassLoader()) : new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        }

        /**
         * Android reads this static CREATOR field to rebuild SavedState from a parcel.
         */
        public static final SavedStateCreator CREATOR = new SavedStateCreator();
    }
}

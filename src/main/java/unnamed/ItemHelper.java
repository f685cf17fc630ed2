package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/** The app's row holder: BRVAH's. */
public class ItemHelper extends BaseViewHolder {
    public ItemHelper(View view) {
        super(view);
    }

    public int getItemPosition() {
        return getAdapterPosition();
    }
}

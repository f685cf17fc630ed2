/*
 * Gives BRVAH's single-layout adapter one layout per item type, looked up in a type-to-layout
 * table that subclasses fill with addItemType. It also keeps the latest load-more outcome as a
 * number callers can read back.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * BRVAH's adapter with a layout per item type (as its multi-item adapter) that also tells its
 * load-more state (1 idle, 3 failed, 4 ended).
 */
public abstract class ListAdapter2<T extends TypedItem, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * Keys are item types and values are layout ids; a type never registered gets SparseIntArray's
     * default of 0 as its layout.
     */
    private final SparseIntArray layouts = new SparseIntArray();
    /**
     * Starts at 1 (idle) and is changed only by the three load-more overrides below, each after
     * the base adapter has handled the call.
     */
    private int loadMoreStatus = 1;

    public ListAdapter2(List<T> data) {
        super(data);
    }

    public ListAdapter2() {
        this(new ArrayList<>());
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    /** Inserts one row at the position. */
    public void addData(int position, T data) {
        getData().add(position, data);
        notifyItemInserted(position);
    }

    /** Replaces the row at the index. */
    public void setData(int index, T data) {
        getData().set(index, data);
        notifyItemChanged(index);
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    @Override
    public void loadMoreComplete() {
        super.loadMoreComplete();
        loadMoreStatus = 1;
    }

    @Override
    public void loadMoreFail() {
        super.loadMoreFail();
        loadMoreStatus = 3;
    }

    @Override
    public void loadMoreEnd(boolean gone) {
        super.loadMoreEnd(gone);
        loadMoreStatus = 4;
    }
}

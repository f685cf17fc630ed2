package unnamed;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** BRVAH's multi-type adapter that also tells its load-more state (1 idle, 3 failed, 4 ended). */
public abstract class ListAdapter2<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    private int loadMoreStatus = 1;

    public ListAdapter2(List<T> data) {
        super(data);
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

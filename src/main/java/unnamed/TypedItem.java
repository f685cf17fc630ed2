package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A list row whose layout is chosen by its item type. */
public interface TypedItem extends MultiItemEntity {
    @Override
    int getItemType();
}

// Stands in for BaseRecyclerViewAdapterHelper 2.x IExpandable: an item with sub items at a level.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    List<T> getSubItems();

    int getLevel();
}

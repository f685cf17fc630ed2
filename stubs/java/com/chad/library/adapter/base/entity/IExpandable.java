// Stands in for BaseRecyclerViewAdapterHelper 2.x IExpandable: an item with sub items at a level.
package com.chad.library.adapter.base.entity;

public interface IExpandable<T> {
    int getLevel();
}

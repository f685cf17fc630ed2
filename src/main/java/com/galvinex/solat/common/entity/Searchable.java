package com.galvinex.solat.common.entity;

/**
 * An item a list can be searched by.
 */
public interface Searchable {
    String getSeachable();
}

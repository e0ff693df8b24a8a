package com.mivorio.dev518376.app501471;

/** Defines an interface for a class that can store data items. */
public interface ItemStore {
    /** Returns any items currently stored at the index. */
    StoredItem get(final int index);

    /** Stores an item at a specific index. */
    void put(final int index, final StoredItem item);
}

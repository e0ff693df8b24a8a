package com.mivorio.dev518376.app501471;

/** An item kept in an {@link ItemStore}. */
public class StoredItem {
}

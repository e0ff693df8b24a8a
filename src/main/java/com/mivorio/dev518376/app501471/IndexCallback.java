/*
 * Receives the position of the photo chosen from the index.
 */
package com.mivorio.dev518376.app501471;

/** Told which photo of the index was chosen. */
public interface IndexCallback {
    void onSelected(int position);
}

/*
 * Callback reporting that the item at a given index is removed.
 */
package com.teldebex.prt.playlist;

public interface RemoveListener {
    void onRemove(int which);
}

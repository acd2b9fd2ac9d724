/*
 * Callback reporting that a dragged item moved from one index to another.
 */
package com.teldebex.prt.playlist;

public interface DropListener {
    void onDrop(int from, int to);
}

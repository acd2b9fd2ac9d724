package com.teldebex.prt.listeners;

/**
 * The drop listener used
 * to let anyone know when the dropping of an item occurred.
 */
public interface DropListener {

    /**
     * Called when an item has been dropped.
     *
     * @param from the starting position of the item which was dragged.
     * @param to the final position of the item which was dragged.
     */
    void onDrop(int from, int to);
}

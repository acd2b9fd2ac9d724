package com.teldebex.prt.listeners;

/**
 * Listener used to let objects
 * know when an item has been clicked.
 */
public interface AdapterItemListener {

    /**
     * Passes both the adapter position and the row id, so a listener can use either.
     */
    public void onAdapterItemClick(int position,long id);
}

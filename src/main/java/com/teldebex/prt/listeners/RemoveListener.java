package com.teldebex.prt.listeners;

/**
 * Listener used to remove the item at the given position 
 * in a data structure associated with a view.
 */
public interface RemoveListener {
	/**
	 * which is the position of the item to remove.
	 */
	public void onRemove(int which);
}

package com.teldebex.prt.listeners;

/**
 * This listener lets subscribed objects know
 * when a ScrollView is scrolling.
 */
public interface ScrollChangedListener {

    /**
     * Called when the ScrollView changes position.
     *
     * @param l the left.
     * @param t the top.
     * @param oldl the old left.
     * @param oldt the old top.
     */
	void OnScrollChanged(int l, int t, int oldl, int oldt);
}

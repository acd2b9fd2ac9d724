package com.teldebex.prt.listeners;

import android.view.View;

/**
 * Listener used to let subscribed objects
 * know when the drawer opened or closed.
 *
 */
public interface DrawerToggleListener {

    /**
     * Called when the drawer is opened.
     *
     * @param drawerView the view which was the actual side drawer.
     */
	void onDrawerOpened(View drawerView);

    /**
     * Called when the drawer is closed.
     *
     * @param drawerView the view which was the actual side drawer.
     */
	void onDrawerClosed(View drawerView);

}

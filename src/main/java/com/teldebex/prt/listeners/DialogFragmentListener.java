package com.teldebex.prt.listeners;

import android.content.Intent;

/**
 * Listener used to send results by an DialogFragment.
 */
public interface DialogFragmentListener {

    /**
     * Callback method which sends results to the listener.
     * Called when dismiss is called on an DialogFragment.
     *
     * @param tag the tag which was passed to the DialogFragment when it was created.
     * @param data an optional Intent with data from the DialogFragment.
     */
    public void onDismiss(String tag, Intent data);
}

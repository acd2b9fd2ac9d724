package com.teldebex.prt.listeners;

/**
 * Listener for handling a lost connection.
 */
public interface OnLostConnectionListener {
    /**
     * Called to handle a lost connection.
     */
    public void onLostConnectionHandler();
}

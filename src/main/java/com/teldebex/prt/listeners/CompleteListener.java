package com.teldebex.prt.listeners;

/**
 * Listener used to initiate action after a task has been completed.
 */
public interface CompleteListener {

    /**
     * Called when the task is completed.
     */
    public void onComplete();
}

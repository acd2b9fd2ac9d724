/*
 * Callback that receives the int index of a selected value.
 */
package com.teldebex.prt.listeners;

public interface OnSelectValueListener {
    public void onSelect(int ind);
}

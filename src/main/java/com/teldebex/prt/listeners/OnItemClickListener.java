/*
 * Callback that receives only the clicked item's position.
 */
package com.teldebex.prt.listeners;

public interface OnItemClickListener {
    public void onClick(int position);
}

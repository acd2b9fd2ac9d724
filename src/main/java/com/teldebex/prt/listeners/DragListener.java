package com.teldebex.prt.listeners;

import android.view.View;
import android.widget.ListView;

/**
 * The drag listener used for listening to various
 * drag events.
 */
public interface DragListener {

    /**
     * Called when the drag begins.
     *
     * @param v the view that initiated the drag event.
     */
    void onStartDrag(View v);

    /**
     * Called while dragging is occurring.
     *
     * @param x the x position of the drag event.
     * @param y the y position of the drag event.
     * @param listView the listview that *might* initiate a drop event.
     */
    void onDrag(int x, int y, ListView listView);

    /**
     * Called when dragging ends.
     * @param v the view that finished its drag event.
     */
    void onStopDrag(View v);
}

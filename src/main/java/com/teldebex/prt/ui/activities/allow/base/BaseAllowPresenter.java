/*
 * Keeps the training choice given at construction and turns the two button taps into view
 * commands: allow starts training with the stored values, and don't allow finishes the view.
 */
package com.teldebex.prt.ui.activities.allow.base;

import com.teldebex.prt.model.Session;
import com.teldebex.prt.ui.base.BasePresenter;

public class BaseAllowPresenter<T extends BaseAllowView> extends BasePresenter<T> {

    protected final int programType;
    protected final int location;
    /**
     * May be null; the activity then sends the program type in its place as the session id.
     */
    protected final Session session;

    public BaseAllowPresenter(int programType, int location, Session session) {
        this.programType = programType;
        this.location = location;
        this.session = session;
    }

    public void onAllowClicked() {
        getViewState().startTraining(programType, location, session);
    }

    public void onDontAllowClicked() {
        getViewState().finishView();
    }

}

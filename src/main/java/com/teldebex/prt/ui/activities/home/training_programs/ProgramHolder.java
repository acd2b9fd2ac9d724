/*
 * Holds one training program's sessions for display, along with a lock state, a program type and
 * the index of the next session to do. The constructor fixes the list, the type and the clamped
 * index. State, title and locked-description ids can be changed later through setters, and the
 * title and locked description stay 0 until set.
 */
package com.teldebex.prt.ui.activities.home.training_programs;

import java.util.List;

public class ProgramHolder {
    private final List<SessionViewModel> list;
    private int nextNotCompletedPosition;
    private State state = State.OPEN;
    private int programType;
    private int programTitle;
    private int lockedDescription;

    public ProgramHolder(final State state, final int programType, final List<SessionViewModel> list, final int nextNotCompletedPosition) {
        this.programType = programType;
        this.state = state;
        this.list = list;
        this.nextNotCompletedPosition = nextNotCompletedPosition;

        // Clamps an out-of-range index to the last session: size 5 and position 7 gives 4, while
        // an empty list gives -1.
        if (nextNotCompletedPosition >= list.size()) {
            this.nextNotCompletedPosition = list.size() - 1;
        }
    }

    public int getProgramType() {
        return programType;
    }

    public List<SessionViewModel> getList() {
        return list;
    }

    public int getNextNotCompletedPosition() {
        return nextNotCompletedPosition;
    }

    public State getState() {
        return state;
    }

    public void setState(final State newState) {
        this.state = newState;
    }

    public int getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(int programTitle) {
        this.programTitle = programTitle;
    }

    public int getLockedDescription() {
        return lockedDescription;
    }

    public void setLockedDescription(int lockedDescription) {
        this.lockedDescription = lockedDescription;
    }

    public enum State {
        LOCKED, OPEN
    }
}

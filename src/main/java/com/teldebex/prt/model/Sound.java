/*
 * Deprecated serializable audio cue: a file name and a time within a session, with a flag for
 * taking it from assets.
 */
package com.teldebex.prt.model;

import java.io.Serializable;

@Deprecated
public class Sound implements Serializable {
    public int id;
    public int sessionId;
    public String file;
    public double time;
	public boolean mustTakeFromAsset;

    public Sound() {
        this.id = -1;
        this.sessionId = -1;
        this.file = "";
        this.time = 0;
		this.mustTakeFromAsset = false;
    }

    /**
     * Leaves mustTakeFromAsset at its default false, the same value the no-argument constructor
     * sets.
     */
    public Sound(int id, int sessionId, String file, double time) {
        this.id = id;
        this.sessionId = sessionId;
        this.file = file;
        this.time = time;
    }
}

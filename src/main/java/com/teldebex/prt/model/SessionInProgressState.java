/*
 * Playback states of a running session, plus two states for the tracker being started or stopped.
 */
package com.teldebex.prt.model;

public enum SessionInProgressState {
	kPlayBackStateNoStarted,
	kPlayBackStatePlaying,
	kPlayBackStatePaused,
	kPlayBackStateComplete,
	kPlayBackTrackerStarted,
	kPlayBackTrackerStopped,
}

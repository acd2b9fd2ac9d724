/*
 * States a session can show in the session table: not started, completed, in progress or locked.
 */
package com.teldebex.prt.model;

public enum SessionTableState {
	kSessionTableStateNotStarted,
	kSessionTableStateCompleted,
	kSessionTableStateInProgress,
	kSessionTableStateLocked;
}

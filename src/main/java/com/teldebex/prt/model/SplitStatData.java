/*
 * Duration, distance and pace for a single split of a run.
 */
package com.teldebex.prt.model;

public class SplitStatData {
	public double duration;
	public double distance;
	public double pace;
}

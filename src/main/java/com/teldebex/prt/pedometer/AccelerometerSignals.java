/*
 * Names the derived accelerometer signals; each ordinal indexes the per-signal result arrays.
 */
package com.teldebex.prt.pedometer;

/**
 * Register new signal options here
 * 
 */
public enum AccelerometerSignals {
	MAGNITUDE, MOV_AVERAGE; 
	public static final int count = AccelerometerSignals.values().length;
	public final static String[] OPTIONS = { "|V|", "\\u0394g", };

}

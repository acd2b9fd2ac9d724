/*
 * Shared numeric constants: two text sizes, a default speed limit, seconds per hour, and unit
 * multipliers addressed by INDEX_MILES or INDEX_KM.
 */
package com.teldebex.prt.interfaces;

public interface Constants {
	public static final int TEXT_SIZE_LARGE = 80;
	public static final int TEXT_SIZE_SMALL = 15;

	public static final int DEFAULT_SPEED_LIMIT = 80;
	public static final int HOUR_MULTIPLIER = 3600;
	public static final double UNIT_MULTIPLIERS[] = {0.000621371192, 0.001};
	public static final int INDEX_MILES = 0;
	public static final int INDEX_KM = 1;
}

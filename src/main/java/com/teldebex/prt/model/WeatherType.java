/*
 * Integer codes for weather conditions, from 0 for no data up to 5 for snow, plus a sentinel for
 * temperature.
 */
package com.teldebex.prt.model;

/**
 * Constants for weather type
 * 
 */
public class WeatherType {
	public static final int NO_WEATHER_DATA = 0;
	public static final int CLEAR = 1;
	public static final int HALF_CLEAR = 2;
	public static final int CLOUD = 3;
	public static final int RAIN = 4;
	public static final int SNOW = 5;
    public static final int NO_TEMPERATURE = -65535;
}

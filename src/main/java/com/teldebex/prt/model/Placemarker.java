/*
 * Holds one recorded location sample for a session: position, bearing, accuracy, altitude, speed
 * and time, plus two flags.
 */
package com.teldebex.prt.model;

import java.util.Date;

public class Placemarker {
	
	/**
	 * Every field has a default, so either constructor yields a complete marker; the two-argument
	 * form changes only latitude and longitude.
	 */
	public int id = -1;
	public int sessionId = 0;
	public double latitude = 0.0;
	public double longitude = 0.0;
	public double bearing = 0.0;
	public int horizontalAccuracy = 0;
	public double altitude = 0.0;
	public double speed = 0.0;
	public Date timeStamp = new Date(0);
	public int offset = 0;

	public boolean active = false;
	public boolean isJustRun = false;

	public Placemarker() {}
	
	public Placemarker(double lat, double lon) {
		latitude = lat;
		longitude = lon;
	}

	@Override
	public String toString() {
		// The format string breaks the text over two lines after altitude.
		return String.format("id=%d, sessionId=%d, lat=%f, lon=%f, bearing=%f, horizontalAccuracy=%d, altitude=%f\n " +
				"speed=%f, timeStamp=%s, offset=%d, active=%b, isJustRun=%b", id, sessionId, latitude, longitude, bearing, horizontalAccuracy, altitude,
				speed, timeStamp, offset, active, isJustRun);
	}

}

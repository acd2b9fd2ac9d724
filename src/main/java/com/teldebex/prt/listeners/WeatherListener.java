package com.teldebex.prt.listeners;

/**
 * The interface used for receiving weather data.
 */
public interface WeatherListener {

	/**
	 * Called when new weather data has been received.
	 *
	 * @param data the received weather data.
	 */
	public void onReceivedWeatherData(String data);
}

/*
 * Fetches a weather forecast as raw text for one location and hands it to registered listeners on
 * the UI thread. The caller sets the location and adds listeners before execute. doInBackground
 * builds the request URL from the server base plus "lat,lon" and reads the whole body into memory.
 * onPostExecute then passes that string to each listener in registration order, or null when no
 * location was set or an I/O error occurred.
 */
package com.teldebex.prt.tools.asynctasks;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.teldebex.prt.listeners.WeatherListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class WeatherAsyncTask extends AsyncTask<Void, Void, String> {
    private List<WeatherListener> mListeners = new ArrayList<>();
    private Location mLocation;

    @Override
    protected String doInBackground(final Void... params) {
        // Without a location no request is made, and listeners receive null.
        if (mLocation == null) {
            return null;
        }

        double latitude = mLocation.getLatitude();
        double longitude = mLocation.getLongitude();

        String response = null;
        try {
            String lat = String.valueOf(latitude);
            String lon = String.valueOf(longitude);
            // The forecast server is a setting: the system property prt.weather.server, else the default host.
            String server = System.getProperty("prt.weather.server", "https://api.darksky.net/forecast/YOUR_DARKSKY_API_KEY/");
            // Commas are replaced by dots so that each coordinate stays a single token in the
            // "lat,lon" path segment.
            URL url = new URL(String.format("%s%s,%s", server, lat.replace(",", "."), lon.replace(",", ".")));
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream input = connection.getInputStream();
            OutputStream output = new ByteArrayOutputStream();
            byte data[] = new byte[1024];
            int count;
            try {
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
            } finally {
                input.close();
            }
            output.flush();
            output.close();
            // The body is decoded with the platform default charset.
            response = output.toString();
        } catch (IOException ex) {
            // The error is logged and response stays null, which is what listeners then receive.
            Log.e("WeatherAsyncTask", "failed to get weather data");
            ex.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String jsonObject) {
        notifyWeatherListeners(jsonObject);
    }

    public void addListener(WeatherListener listener) {
        // A listener that is already present by equals is ignored, so each listener is notified
        // once per result.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Must be called before execute, because doInBackground reads it on the worker thread.
     */
    public void setLocation(Location location) {
        mLocation = location;
    }

    private void notifyWeatherListeners(String jsonObject) {
        for (WeatherListener listener : mListeners) {
            listener.onReceivedWeatherData(jsonObject);
        }
    }
}

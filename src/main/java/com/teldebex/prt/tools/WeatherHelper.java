/*
 * Keeps the latest temperature and weather code for the device's position. Construction seeds the
 * location from the last-known GPS fix. startListen registers this object for GPS and network
 * updates and fetches at once if a seed exists. Each accepted location change starts a
 * WeatherAsyncTask that calls back onReceivedWeatherData, which parses the "currently" block and
 * updates the stored JSON, temperature and code together or not at all. stopListen unregisters
 * from both providers.
 */
package com.teldebex.prt.tools;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.listeners.WeatherListener;
import com.teldebex.prt.model.WeatherType;
import com.teldebex.prt.tools.asynctasks.WeatherAsyncTask;
import com.teldebex.prt.utils.UnitsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherHelper implements WeatherListener, LocationListener {

    private static final int MIN_UPDATE_DISTANCE = 100; //meters
    private static final int MIN_UPDATE_TIME = 90; // milliseconds

    public static final int T_CELSIUS = 0;
    public static final int T_FAHRENHEIT = 1;

    private LocationManager mLocationManager;
    private Location mLocation;
    /**
     * Last successfully parsed response; here it is read back only to restore it after a failed
     * parse.
     */
    private JSONObject mWeatherObject;
    // -65535.0 marks that no temperature has been received yet
    private double mLastReceivedTemperature = WeatherType.NO_TEMPERATURE;
    /**
     * Stays 0 until a parse succeeds, the same code an unrecognised icon gives.
     */
    private int mLastReceivedWeather = 0;

    public WeatherHelper() {
        mLocationManager = (LocationManager) PrtApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        if(mLocationManager != null) {
            try {
                // Can return null, in which case startListen fetches nothing until the first
                // location update arrives. Without location permission the SecurityException is
                // caught and mLocation stays null.
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }catch(SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceivedWeatherData(String data) {
        if(data == null) return;

        // The three backups keep state consistent: if "temperature" parses but "icon" is missing,
        // all three fields revert instead of mixing old and new data.
        JSONObject backUpWeatherObject = mWeatherObject;
        double backUpLastReceivedTemperature = mLastReceivedTemperature;
        int backUpLastReceivedWeather = mLastReceivedWeather;
        try {
            mWeatherObject = new JSONObject(data);
            JSONObject currentData = mWeatherObject.getJSONObject("currently");
            mLastReceivedTemperature = currentData.getDouble("temperature");
            mLastReceivedWeather = getWeatherTypeByIconType(currentData.getString("icon"));
        }catch (JSONException e) {
            mWeatherObject = backUpWeatherObject;
            mLastReceivedTemperature = backUpLastReceivedTemperature;
            mLastReceivedWeather = backUpLastReceivedWeather;
            e.printStackTrace();
        }
    }

    /**
     * Returns requested weather by the icon type on a way that you receive weather data from
     * the forecast service in JSON format. Gives the available constant according the names
     * of the icons in json format.
     *
     * @param type Icon type in string
     * @return weather type code, 0 for unknown icons
     */
    private int getWeatherTypeByIconType(String type) {
        // Several icons share a code: "wind" gives the same 1 as "clear-day", and "fog" the same 3
        // as "cloudy".
        switch (type) {
            case "clear-day":
                return 1;
            case "clear-night":
                return 1;
            case "wind":
                return 1;
            case "cloudy":
                return 3;
            case "partly-cloudy-day":
                return 2;
            case "partly-cloudy-night":
                return 2;
            case "rain":
                return 4;
            case "sleet":
                return 5;
            case "snow":
                return 5;
            case "fog":
                return 3;
        }
        return 0;
    }

    public void refreshWeatherData() {
        // A new task is built for each request because an AsyncTask instance can execute only
        // once.
        WeatherAsyncTask task = new WeatherAsyncTask();
        task.setLocation(mLocation);
        task.addListener(this);
        task.execute();
    }

    public double getTemperature() {
        // The stored value is taken to be in Fahrenheit, so that unit needs no conversion.
        return getTemperature(T_FAHRENHEIT);
    }

    public double getTemperature(int type) {
        // The sentinel is returned unconverted, so callers can compare against NO_TEMPERATURE
        // whichever unit they ask for.
        if(mLastReceivedTemperature == WeatherType.NO_TEMPERATURE) return WeatherType.NO_TEMPERATURE;

        // Any type other than T_FAHRENHEIT is treated as Celsius.
        if(type == T_FAHRENHEIT)
            return mLastReceivedTemperature;
        else
            return UnitsUtils.convertFahrenheitToCelsius(mLastReceivedTemperature);
    }

    public int getWeather() {
        return mLastReceivedWeather;
    }

    public void startListen() {
        try {
            if(mLocationManager != null) {
                // If the GPS request throws, for example without permission, the network request
                // and the immediate fetch are skipped.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_UPDATE_TIME, MIN_UPDATE_DISTANCE, this);
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_UPDATE_TIME, MIN_UPDATE_DISTANCE, this);
                if(mLocation != null) {
                    refreshWeatherData();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopListen() {
        try {
            if(mLocationManager != null) {
                mLocationManager.removeUpdates(this);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A new fix is accepted only if none is stored or its accuracy radius is no larger. With a
        // 20 m fix stored, a 35 m fix is ignored even from a new place, while a 20 m one replaces
        // it and triggers a fetch.
        if((mLocation == null) || (mLocation.getAccuracy() >= location.getAccuracy())) {
            mLocation = location;
            refreshWeatherData();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {}

    @Override
    public void onProviderEnabled(String s) {}

    @Override
    public void onProviderDisabled(String s) {}
}

/*
 * Sends analytics events to Flurry and attaches a shared set of default parameters to most of
 * them. The defaults are the current user, the last reported location, the device country and the
 * time elapsed since this tracker was created. The constructor configures the Flurry agent and
 * records the country and the start time. setLocation updates the location that later events
 * carry, and timed events are started and ended by name without the defaults.
 */
package com.teldebex.prt.tools;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.teldebex.prt.model.User;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FlurryAnalyticsTracker implements AnalyticsTracker{
	
	private static final String TAG = FlurryAnalyticsTracker.class.getSimpleName();
	
	private String mCountry = "";
	private String mLocation = "";
	private long mStartTime = 0;
	
	public FlurryAnalyticsTracker(Context context) {
		new FlurryAgent.Builder()
        .withLogEnabled(true)
        .withCaptureUncaughtExceptions(true)
        .withContinueSessionMillis(10)
        .withLogLevel(Log.VERBOSE)
        .build(context, "YOUR_FLURRY_API_KEY");
		
		mCountry = context.getResources().getConfiguration().locale.getCountry();
		mStartTime = (new Date()).getTime();
	}
	
	public String getTimeSinceStartString()
	{
		// Hours wrap at 24, so an elapsed 90061000 ms (25 h 1 m 1 s) formats as "01:01:01".
		long diffInMillisec = new Date().getTime() - mStartTime;
		int seconds = (int) (diffInMillisec / 1000) % 60;
		int minutes = (int) (diffInMillisec / (1000 * 60) % 60);
		int hours   = (int) (diffInMillisec / (1000 * 60 * 60) % 24);
		
		return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
	}
	
	@Override
	public void setLocation(double latitude, double longitude) {
		// %f gives six decimals in the default locale, so 52.5 and 13.4 become
		// "52.500000:13.400000" where the decimal separator is a dot.
		mLocation = String.format(Locale.getDefault(), "%f:%f", latitude, longitude);
	}
	
	public Map<String, String> getDefaultParams() {
		Map<String, String> params = new HashMap<>();
		params.put("userId", User.getCurrentUser().getUserIdentifier());
		params.put("geolocation", mLocation);
		params.put("country", mCountry);
		params.put("time", getTimeSinceStartString());
		
		return params;
	}
	
	@Override
	public void sendEvent(String eventName) {
		
		FlurryAgent.logEvent(eventName, getDefaultParams());

	}
	
	@Override
	public void sendEvent(String eventName, Map<String, String> eventParams) {
		if( eventParams != null)
		{
			// The defaults are written into the caller's own map and replace any entries with the
			// same keys. A null map logs the event with no parameters at all, defaults included.
			eventParams.putAll(getDefaultParams());
			FlurryAgent.logEvent(eventName, eventParams);
		}
		else
		{
			FlurryAgent.logEvent(eventName);
		}
		
	}
	
	public void startTimedEvent(String eventName, Map<String, String> eventParams) {
		if( eventParams != null)
		{
			FlurryAgent.logEvent(eventName, eventParams, true);
		}
		else
		{
			FlurryAgent.logEvent(eventName, true);
		}
	}
	
	public void stopTimedEvent(String eventName) {
		FlurryAgent.endTimedEvent(eventName);
	}
}

/*
 * Tracks whether the device has an active network by asking ConnectivityManager when it is created
 * and on every broadcast it receives. Whenever a broadcast leaves it offline, it tells the
 * registered listeners. One lazily created instance holds the listener list, while the online flag
 * is static.
 */
package com.teldebex.prt.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.listeners.OnLostConnectionListener;

import java.util.ArrayList;

public class NetworkChecker extends BroadcastReceiver {
	
	private static NetworkChecker sInstance;
	/**
	 * This default holds only until the constructor's first refresh.
	 */
	private static boolean sIsOnline = true;
	private ArrayList<OnLostConnectionListener> mLostConnectionListeners = new ArrayList<OnLostConnectionListener>();
	
	private NetworkChecker() {
		refreshIsOnline();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		refreshIsOnline();
		
		// lost connection
		if( ! sIsOnline )
		{
			notifyLostConnectionListeners();
		}
	}
	
	public static NetworkChecker getInstance()
	{
		if( sInstance == null)
		{
			sInstance = new NetworkChecker();
		}
		
		return sInstance;
	}

	public boolean isOnline() {
		return sIsOnline;
	}

	private void notifyLostConnectionListeners()
	{
		for( OnLostConnectionListener listener : mLostConnectionListeners )
		{
			listener.onLostConnectionHandler();
		}
	}
	
	public void addLostConnectionListener(OnLostConnectionListener listener)
	{
		// Duplicates, judged by equals, are ignored, so a listener is called once per
		// notification.
		if( ! mLostConnectionListeners.contains(listener))
		{
			mLostConnectionListeners.add(listener);
		}
	}
	
	public void removeLostConnectionListener(OnLostConnectionListener listener)
	{
		mLostConnectionListeners.remove(listener);
	}
	
	private void refreshIsOnline()
	{
		ConnectivityManager check = (ConnectivityManager) PrtApplication.getContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeNetwork = check.getActiveNetworkInfo();
		
		// A network that is still connecting counts as online; a null active network means
		// offline.
		sIsOnline = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
	}
}

/*
 * Loads typefaces from the app's "fonts/" asset folder by file name and caches each one in a
 * static map, so later calls reuse it. The int overloads take string resource IDs, such as the
 * constants below, and resolve them to file names first.
 */
package com.teldebex.prt.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;

import java.util.HashMap;
import java.util.Map;

public class FontHelper {
	
	private static final String TAG = FontHelper.class.getSimpleName();
	private static final String FONT_FOLDER_NAME = "fonts/";
	
	public static final int OSWALD_LIGHT = R.string.font_oswald_light;
	public static final int OSWALD_REGULAR = R.string.font_oswald_regular;
	public static final int OSWALD_BOLD = R.string.font_oswald_bold;
	public static final int ROBOTO_REGULAR = R.string.font_roboto_regular;
	public static final int FJALLA_ONE_REGULAR = R.string.font_fjalla_one_regular;
	
	private static Map<String, Typeface> sFonts = new HashMap<String, Typeface>();
	
	
	/**
	 * This is read once, when the class loads, so the application context must be available before
	 * FontHelper is first touched; every asset load goes through it.
	 */
	private static Context sContext = PrtApplication.getContext();
	
	private FontHelper() {}
	
	public static Typeface getTypeface(String fontName)
	{
		Typeface tf = sFonts.get(fontName);
		
		if(tf == null )
		{
			try
			{
				tf = Typeface.createFromAsset(sContext.getAssets(), FONT_FOLDER_NAME + fontName);
				sFonts.put(fontName, tf);
			}
			catch(Exception e)
			{
				Log.e(TAG, "Error loading font", e);
				return Typeface.DEFAULT;
			}
		}
		
		return tf;
	}
	
	public static Typeface getTypeface(int fontResId)
	{
		return getTypeface(sContext.getString(fontResId));
	}

	/**
	 * Only the name lookup uses the given context; the asset itself is still loaded through
	 * sContext.
	 */
	public static Typeface getTypeface(Context context, int fontResId)
	{
		return getTypeface(context.getString(fontResId));
	}
}

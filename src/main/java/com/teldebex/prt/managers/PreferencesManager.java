/*
 * Wraps a SharedPreferences instance, either the app's default preferences or a named private
 * file, and exposes typed getters and setters over it. Each setter opens its own editor and calls
 * apply, so readers see the value at once while the disk write happens in the background. A few
 * helpers store the location and playlist id under fixed keys.
 */
package com.teldebex.prt.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class PreferencesManager {

    /**
     * Chosen once in the constructor. The same key in the default preferences and in a named file
     * holds separate values.
     */
    private SharedPreferences mPreferences;

    public PreferencesManager(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public PreferencesManager(Context context, String prefName) {
        mPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return mPreferences;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * Each put is applied on its own, so consecutive puts are not grouped into one atomic edit.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return mPreferences.getStringSet(key, defaultValue);
    }

    public void putStringSet(String key, Set<String> values) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putStringSet(key, values);
        editor.apply();
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        editor.apply();
    }


    /**
     * Returns 1 when no location has been saved.
     */
    public int getLocation() {
        final int defaultValue = 1;
        return getInt("location", defaultValue);
    }

    /**
     * Stored under the key "_id"; returns 0 when none has been saved.
     */
    public long getPlayListId() {
        final long defaultValue = 0;
        return getLong( "_id", defaultValue);
    }

    public void saveLocation(int location) {
        putInt("location", location);
    }

    public void savePlayListId(long id) {
        putLong( "_id", id);
    }
}

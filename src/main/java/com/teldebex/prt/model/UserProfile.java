/*
 * Holds a user's profile settings in public fields, while avatar and previous-language values live
 * in an app-private SharedPreferences file instead of in the object. A new profile gets a random
 * uuid and is filled with defaults by reset, which reads the device locale through the application
 * context; the Bundle constructor instead restores fields from a saved snapshot. The avatar and
 * language accessors each open the same preferences file through getProfilePreferences, and writes
 * use apply, so they return before the data reaches disk.
 */
package com.teldebex.prt.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.utils.LangUtils;

import java.util.UUID;

/**
 * Model that contains data about user profile
 * 
 */
public class UserProfile {

	/**
	 * Name of the private preferences file shared by the avatar and previous-language accessors.
	 */
	private static final String PROFILE_PREFERENCES = "user_profile_preferences";
	private static final String KEY_AVATAR_URL = "avatar_url";
	private static final String KEY_AVATAR_STRING_BITMAP = "avatar_string_bitmap";
	private static final String KEY_PREVIOUS_LANGUAGE = "previous_language";
	public int id = -1;
	public String uuid = "";
	public String userUUID = "";
	public String firstname = "";
	public String lastname = "";
	public int gender = 0;
	/**
	 * Holds the id that LangUtils maps a language name to, not the name itself.
	 */
	public int languagePreference = 0; // app language
	/**
	 * Only 1 counts as metric in isMetricSystemUsed; the default 0 and any other value mean
	 * non-metric.
	 */
	public int unitPreference = 0;
	/**
	 * Only 1 counts as metric pace in isMetricPaceSystemUsed; the default 0 does not.
	 */
	public int pacePreference = 0;
	public double weight = 0.0;
	public double height = 0.0;
	private int mAudioCoach;

	/**
	 * Generates a fresh random uuid, then applies the defaults from reset; userUUID stays empty
	 * and id stays -1.
	 */
	public UserProfile() {
		this.uuid = UUID.randomUUID().toString();
		reset();
	}

	/**
	 * Restores fields from fixed Bundle keys, where firstName and lastName are spelled differently
	 * from the fields; a missing string key yields null and a missing int or double yields 0. id,
	 * pacePreference and the audio coach value keep their initial values.
	 */
	public UserProfile(final Bundle profileSnapshot) {
		this.uuid = profileSnapshot.getString("uuid");
		this.userUUID = profileSnapshot.getString("userUUID");
		this.unitPreference = profileSnapshot.getInt("unitPreference");
		this.gender = profileSnapshot.getInt("gender");
		this.weight = profileSnapshot.getDouble("weight");
		this.height = profileSnapshot.getDouble("height");
		this.firstname = profileSnapshot.getString("firstName");
		this.lastname = profileSnapshot.getString("lastName");

		this.languagePreference = profileSnapshot.getInt("languagePreference");
	}

	/**
	 * Returns a new profile with a random uuid and the defaults from reset.
	 */
	public static UserProfile defaultProfile() {
		final UserProfile p = new UserProfile();
		p.reset();
		return p;
	}

	/**
	 * Sets language from the device locale's language code as mapped by LangUtils, sets units and
	 * gender to 0, clears the names and sets audio coach to 0; uuid, userUUID, id and
	 * pacePreference are left as they were.
	 */
	public void reset() {
		final String lang = PrtApplication.getContext().getResources()
				.getConfiguration().locale.getLanguage();
		this.languagePreference = LangUtils
				.getLocalizationLanguageIdByName(lang);
		this.unitPreference = 0;
		this.gender = 0;
		// defaults in kilograms and meters
		this.weight = 68.0389;
		this.height = 1.779;
		this.firstname = "";
		this.lastname = "";
		this.setAudioCoach(0);
	}

	public boolean isMetricSystemUsed() {
		return this.unitPreference == 1;
	}

	public boolean isMetricPaceSystemUsed() {
		return this.pacePreference == 1;
	}

	// audio coach is always reported as off
	public int getAudioCoach() {
		return 0;
	}

	/**
	 * Stores the value in mAudioCoach, but getAudioCoach does not read that field.
	 */
	public void setAudioCoach(int audioCoach) {
		this.mAudioCoach = audioCoach;
	}

    /**
     * Persists the URL in the shared preferences file rather than in this object, so every
     * UserProfile instance reads the same avatar URL.
     */
    public void setAvatarUrl(String avatarUrl) {
        SharedPreferences prefs = getProfilePreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_AVATAR_URL, avatarUrl);
        editor.apply();
    }

    /**
     * Returns null until setAvatarUrl has stored a value.
     */
    public String getAvatarUrl() {
        SharedPreferences prefs = getProfilePreferences();
        return prefs.getString(KEY_AVATAR_URL, null);
    }

    /**
     * The avatar bitmap is kept as a string under its own key; null is returned until one is
     * stored.
     */
    public String getAvatarStringBitmap() {
        SharedPreferences prefs = getProfilePreferences();
        return  prefs.getString(KEY_AVATAR_STRING_BITMAP, null);
    }

    public void setAvatarBitmapString(String bitmap) {
        SharedPreferences prefs = getProfilePreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_AVATAR_STRING_BITMAP, bitmap);
        editor.apply();
    }

    public void savePreviousLanguage(int langId) {
        SharedPreferences prefs = getProfilePreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_PREVIOUS_LANGUAGE, langId);
        editor.apply();
    }

    /**
     * Falls back to this profile's current languagePreference when nothing was saved, so an
     * unsaved value reads the same as an unchanged one.
     */
    public int getPreviousLanguage() {
        SharedPreferences prefs = getProfilePreferences();
        return  prefs.getInt(KEY_PREVIOUS_LANGUAGE, this.languagePreference);
    }

    /**
     * Looks the file up through the application context on every call, so no Context has to be
     * passed in.
     */
    private SharedPreferences getProfilePreferences() {
        return PrtApplication.getContext().getSharedPreferences(PROFILE_PREFERENCES, Context.MODE_PRIVATE);
    }
}

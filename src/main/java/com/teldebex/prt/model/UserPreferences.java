/*
 * Per-user run and audio feedback settings, built either as defaults or from a Bundle whose keys
 * follow the field names. The default constructor turns all flags on, assigns a random uuid and
 * then applies the two reset methods, which set feedbackFrequency to 2.0.
 */
package com.teldebex.prt.model;

import android.os.Bundle;

import java.util.UUID;

public class UserPreferences {
	public int id;
	public String uuid;
	public String userUUID;
	public boolean pauseMusicDuringInstructions;
	public boolean countdownEnabled;
	public boolean audioFeedbackEnabled;
	public boolean timeFeedbackEnabled;
	public boolean distanceFeedbackEnabled;
	public boolean paceFeedbackEnabled;
	public boolean warmUpCoolDownEnabled;
	public boolean playlistLoopEnabled;
	public boolean playlistShuffleEnabled;
	public double feedbackFrequency;
	public double audioFeedbackVolume;

	public UserPreferences() {
		id = -1;
		uuid = "";
		userUUID = "";

		pauseMusicDuringInstructions = true;
		countdownEnabled = true;
		audioFeedbackEnabled = true;
		timeFeedbackEnabled = true;
		distanceFeedbackEnabled = true;
		paceFeedbackEnabled = true;
		warmUpCoolDownEnabled = true;
		playlistLoopEnabled = true;
		playlistShuffleEnabled = true;
		// Both numbers start at 0, but resetAudioSettingsWithLocationServiceEnabled below raises
		// feedbackFrequency to 2.0; audioFeedbackVolume stays 0.
		feedbackFrequency = 0;
		audioFeedbackVolume = 0;
		
		uuid = UUID.randomUUID().toString();

		this.resetRunSettings();
		this.resetAudioSettingsWithLocationServiceEnabled();
	}

	// Get data from bundle
	public UserPreferences(Bundle bundle){
		// id is always -1 here. Missing boolean keys read as false, missing doubles as 0.0 and
		// missing strings as null. The warm-up flag is read from the key "warmupCoolDownEnabled",
		// with a lowercase u, so writers must use that spelling.
		this.id = -1;
		this.uuid = bundle.getString("uuid");
		this.userUUID = bundle.getString("userUUID");
		this.audioFeedbackEnabled = bundle.getBoolean("audioFeedbackEnabled");
		this.timeFeedbackEnabled = bundle.getBoolean("timeFeedbackEnabled");
		this.distanceFeedbackEnabled = bundle.getBoolean("distanceFeedbackEnabled");
		this.paceFeedbackEnabled = bundle.getBoolean("paceFeedbackEnabled");
		this.countdownEnabled = bundle.getBoolean("countdownEnabled");
		this.warmUpCoolDownEnabled = bundle.getBoolean("warmupCoolDownEnabled");
		this.playlistLoopEnabled = bundle.getBoolean("playlistLoopEnabled");
		this.playlistShuffleEnabled = bundle.getBoolean("playlistShuffleEnabled");
		this.feedbackFrequency = bundle.getDouble("feedbackFrequency");
		this.audioFeedbackVolume = bundle.getDouble("audioFeedbackVolume");
		this.pauseMusicDuringInstructions = bundle.getBoolean("pauseMusicDuringInstructions");

		// There shouldn't be 0, because 0 for audioFeedbackVolume means 0 volume, not a default state
		if (audioFeedbackVolume == 0)
			audioFeedbackVolume = 5.0;
	}

	/**
	 * Runs the same two reset calls the constructor already made, so the result matches new
	 * UserPreferences() except for its random uuid.
	 */
	public static UserPreferences defaultPreferences() {
		UserPreferences userPreferences = new UserPreferences();

		userPreferences.resetRunSettings();
        userPreferences.resetAudioSettingsWithLocationServiceEnabled();

		return userPreferences;
	}

	/**
	 * Only the four run flags are reset; pauseMusicDuringInstructions and the audio settings are
	 * left as they are.
	 */
	public void resetRunSettings() {
		this.countdownEnabled = true;
		this.warmUpCoolDownEnabled = true;
		this.playlistLoopEnabled = true;
		this.playlistShuffleEnabled = true;
	}

	/**
	 * 200.0/100.0 evaluates to 2.0; audioFeedbackVolume and pauseMusicDuringInstructions are left
	 * unchanged.
	 */
	public void resetAudioSettingsWithLocationServiceEnabled() {

		this.audioFeedbackEnabled = true;
		this.timeFeedbackEnabled = true;
		this.distanceFeedbackEnabled = true;
		this.paceFeedbackEnabled = true;
		this.feedbackFrequency = 200.0/100.0;
	}
}

/*
 * Serializable timed marker within a session, holding an offset, a time to change color, an audio
 * file, a color, a text description and a type string. Three constructors exist; the
 * seven-argument one delegates to the eight-argument one.
 */
package com.teldebex.prt.model;

import java.io.Serializable;

public class TickOffset implements Serializable {
	public int id;
	public int sessionId;
	public int offset;
	public int timeToChangeColor;
	public String file;
	public String color;
	public String textDescription;
	public String type;

	/**
	 * String keys naming kinds of workout segment, from a warm-up brisk walk to a cool-down walk
	 * and congratulations.
	 */
	public static class DescriptionType {
		public static final String CONGRATULATIONS = "congratulations";
		public static final String RUN = "run";
		public static final String WARM_UP_BRISK_WALK = "warm_up_brisk_walk";
		public static final String BRISK_WALK = "brisk_walk";
		public static final String EASY_JOG_OR_WALK = "easy_jog_or_walk";
		public static final String BRISK_WALK_OR_JOG = "brisk_walk_or_jog";
		public static final String COOL_DOWN_WALK = "cool_down_walk";
	}

	/**
	 * Unset ids are -1 and all strings are empty rather than null.
	 */
	public TickOffset() {
		this.id = -1;
		this.sessionId = -1;
		this.offset = 0;
		this.timeToChangeColor = 0;
		this.file = "";
		this.color = "";
		this.textDescription ="";
		this.type = "";
	}

	// Uses timeToChangeColor as the offset too
	public TickOffset(int id, int sessionId, int timeToChangeColor, String file, String color, String textDescription, String type) {
		// For example, passing 90 stores 90 in both timeToChangeColor and offset.
		this(id, sessionId, timeToChangeColor, timeToChangeColor, file, color, textDescription, type);
	}

	/**
	 * Note the argument order: timeToChangeColor comes before offset, so swapping the two ints
	 * compiles without error.
	 */
	public TickOffset(int id, int sessionId, int timeToChangeColor, int offset, String file, String color, String textDescription, String type) {
		this.id = id;
		this.sessionId = sessionId;
		this.offset = offset;
		this.timeToChangeColor = timeToChangeColor;
		this.file = file;
		this.color = color;
		this.textDescription = textDescription;
		this.type = type;
	}
}

/*
 * Serializable description of one scheduled workout in a program, including its sound cues and
 * tick offsets. Both constructors create empty sets, so sounds and tickOffsets are non-null after
 * construction; the no-argument one marks id and programId with -1.
 */
package com.teldebex.prt.model;

import java.io.Serializable;
import java.util.HashSet;

public class Session implements Serializable {
	public int id;
	public int programId;
	// Number of day from the beginning of the program
	public int day;
	public int week;
	public String description;
	public HashSet<Sound> sounds;
	public HashSet<TickOffset> tickOffsets;
	public int durationInSeconds;
	public boolean isFreeByDefault;

	public Session() {
		this.id = -1;
		this.programId = -1;
		this.day = 0;
		this.week = 0;
		this.description = "";
		this.sounds = new HashSet<>();
		this.tickOffsets = new HashSet<>();
		this.durationInSeconds = 0;
		this.isFreeByDefault = false;
	}

	/**
	 * The duration argument is stored as durationInSeconds; sounds and tick offsets are not taken
	 * here and start empty.
	 */
	public Session(int id, int programId, int day, int week, String description, int duration, boolean isFreeByDefault) {
		this.id = id;
		this.programId = programId;
		this.day = day;
		this.week = week;
		this.description = description;
		this.sounds = new HashSet<>();
		this.tickOffsets = new HashSet<>();
		this.durationInSeconds = duration;
		this.isFreeByDefault = isFreeByDefault;
	}
}

/*
 * Mutable record of one run of a session: timing, distance, pace, speed, coordinates and break
 * points as strings, calories, weather, notes, rating and attached photos.
 */
package com.teldebex.prt.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SessionInProgress {
	public int id;
	public double time;
	public Date start;
	public int programId;
	public int sessionId;
	public boolean completed;
	public double timer;
	public double distance;
	public double pace;
	public double speed;
	public double trainingTime;
	public String sLatitude;
	public String sLongitude;
	public String sBreakPoint;
	public String timePerMile;
	public String timePerKm;
	public double calories;
	public int weather;
	public double temperature;
	public int location;
	public String note;
	public int rating;
	public Date completionDate;
	public boolean isJustRun;

	public List<SessionPhoto> photoList;

	/**
	 * Gives every field a placeholder so a fresh record has no null fields: -1 ids, zero numbers,
	 * "0" strings for coordinates and split times, the epoch for both dates, an empty note and an
	 * empty photo list.
	 */
	public SessionInProgress()
	{
		this.id = -1;
		this.time = 0;
		this.start = new Date(0);
		this.programId = -1;
		this.sessionId = -1;
		this.completed = false;
		this.timer = 0;
		this.distance = 0;
		this.pace = 0;
		this.speed = 0;
		this.trainingTime = 0;
		this.sLatitude = "0";
		this.sLongitude = "0";
		this.sBreakPoint = "0";
		this.timePerMile = "0";
		this.timePerKm = "0";
		this.calories = 0;
		this.weather = 0;
		this.temperature = 0;
		this.location = 0;
		this.note = "";
		this.completionDate = new Date(0);
		this.rating = 0;
		this.isJustRun = false;

		this.photoList = new ArrayList<>();
	}
}

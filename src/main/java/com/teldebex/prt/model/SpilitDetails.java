package com.teldebex.prt.model;

/**
 * One split of a run: its label (e.g. "km 3") and its time in milliseconds.
 */
public class SpilitDetails {
    private String distance;
    private long time;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

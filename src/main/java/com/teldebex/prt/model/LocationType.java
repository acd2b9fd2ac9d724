/*
 * Integer constants for the two location kinds: indoor is 0 and outdoor is 1.
 */
package com.teldebex.prt.model;

public class LocationType {
    public static final int INDOOR = 0;
    public static final int OUTDOOR = 1;
}

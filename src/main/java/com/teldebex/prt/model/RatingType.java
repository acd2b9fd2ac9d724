/*
 * Integer codes for a session rating; 0 is unrated, the value SessionInProgress starts with.
 */
package com.teldebex.prt.model;

public class RatingType {
    public static final int UNRATED = 0;
    public static final int ROCKED_IT = 1;
    public static final int NOT_BAD = 2;
    public static final int OKAY = 3;
    public static final int BLAH = 4;
}

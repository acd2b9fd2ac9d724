/*
 * Process-wide holder, created on the first getInstance call, for a path of Placemarkers, a list
 * of integer break points and a location counter that starts at 1. All of these are public mutable
 * fields shared by every caller.
 */
package com.teldebex.prt.model;

import java.util.ArrayList;

public class CoordsContainer
{
    private static CoordsContainer sIntance;
    public ArrayList<Placemarker> myPath;
    public ArrayList<Integer> breakPoint;
    public int locationCount;

    private CoordsContainer()
    {
        locationCount = 1;
        myPath = new ArrayList<Placemarker>();
        breakPoint = new ArrayList<Integer>();
    }

    public static CoordsContainer getInstance()
    {
        if (sIntance == null)
        {
            sIntance = new CoordsContainer();
        }
        return sIntance;
    }
}

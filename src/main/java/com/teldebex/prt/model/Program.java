/*
 * Plain data holder for a training program: identity, texts, its sessions, purchase flag and
 * reference date.
 */
package com.teldebex.prt.model;

import java.util.ArrayList;
import java.util.Date;

public class Program {
    public Integer id;
    public String name;
    public String description;
    public String title;
    public ArrayList<Session> sessions;
    public boolean isPurchased;
    public Date referenceDate;
}

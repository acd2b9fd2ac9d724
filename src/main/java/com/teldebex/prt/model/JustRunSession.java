/*
 * Session in progress with one extra public flag, tracker, which is false until set.
 */
package com.teldebex.prt.model;

public class JustRunSession extends SessionInProgress {
    public boolean tracker;
}

/*
 * Links a photo file path to a session. Both constructors set id to -1; the no-argument one leaves
 * filePath null.
 */
package com.teldebex.prt.model;

public class SessionPhoto {
	public int id;
	public int sessionId;
	public String filePath;

	public SessionPhoto() {
		this.id = -1;
	}

	public SessionPhoto(int sessionId, String filePath) {
		this.id = -1;
		this.sessionId = sessionId;
		this.filePath = filePath;
	}
}

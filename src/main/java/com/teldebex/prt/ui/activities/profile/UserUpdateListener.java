/*
 * Declares a single no-argument notification that a user was updated.
 */
package com.teldebex.prt.ui.activities.profile;

public interface UserUpdateListener
{
	void onUserUpdated();
}

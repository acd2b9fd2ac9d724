package com.teldebex.prt;

/**
 * Holds preference keys, user-facing message strings and a few mutable static values shared by the
 * app's screens. Static fields last as long as the process, so a value set by one activity is seen
 * by every other one, and it is lost when the process ends. The key strings are written and read
 * separately, so changing a key's text leaves anything already saved under the old key unreadable.
 */
public class MemberHolder {
	
	/*
	 * AUTHORIZE_ACTIVITY_RESULT_CODE - This parameter is passed while calling the authorize() from the facebook's instance.
	 * It helps in getting the result or data back from the widget application.
	 * */
	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;
	/*
	 * Your application id.
	 * */
	static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	/*
	 *  SONG_NAME is used as a key to get the name of the song from the music player.
	 * */
	public static final String SONG_NAME = "SongName";
	/*
	 *  SONG_PATH is used as a key to get the path of the current selected song.
	 * */
	public static final String SONG_PATH = "PathOfSong";
	/*
	 *  DISTANCE_UNIT is used as a key to save the selected distance unit in the settings page.
	 * */
	public static final String DISTANCE_UNIT = "DistanceUnit";

	/*
	 *  MODE_UNIT is used as a key to save the selected mode unit in the settings page.
	 * */
	public static final String MODE_UNIT = "ModeUnit";

	/*
	 *  PREF_NAME is used to store the preferences for the Unit settings screen.
	 * */
	public final static String PREF_NAME = "Units";
	
	 /*
	 *  COUNT_DOWN_VAL is used as a key to check the selected count down value for the run.
	 * */
	public static final String COUNT_DOWN_VAL = "Countdown";
	/*
	 * LOGIN_ERROR is the message to be displayed when the user decides not to authenticate the application.
	 * */
	static final String LOGIN_ERROR = "Action Canceled";
	/*
	 * FACEBOOK_ERROR_MESSAGE is the message to be displayed when the user is not logged in but tries to click on the post button.
	 * */
	static final String FACEBOOK_ERROR_MESSAGE = "Facebook Error: ";
	/*
	 * FACEBOOK_STATUS_UPDATE_MESSAGE is the message to be displayed when the application posted a status on the user's wall successfully.
	 * */
	static final String FACEBOOK_STATUS_UPDATE_MESSAGE = "Status Updated Successfully.";
	/*
	 * FACEBOOK_UPDATE_CANCEL_MESSAGE is the message to be displayed when the user clicks cancel button in the post dialog.
	 * */
	static final String FACEBOOK_UPDATE_CANCEL_MESSAGE = "Update status cancelled";
	/*
	 * FACEBOOK_WALL_POST_MESSAGE is the message to be displayed when the user tries to make a wall post without selecting any options from the wall post dialog.
	 * */
	static final String FACEBOOK_WALL_POST_MESSAGE = "No wall post made";
	/*
	 * FACEBOOK_SHARE_MESSAGE is the message to be displayed when the user shares a run record with friends.
	 * */
	static final String FACEBOOK_SHARE_MESSAGE = "Message successfully shared.";
	/*
	 * POSTING_MSG is the message to be displayed when the application is trying to make a wall post.
	 * */
	static final String POSTING_MSG = "Posting News ...";
	/*
	 * SHARE_RECORD is the message to be displayed when a user shares a run record with friends.
	 * */
	static final String SHARE_RECORD = "Share Record ";
	/*
	 * REMOVE_RECORD is the message to be displayed when the user is trying to remove a particular run record.
	 * */
	static final String REMOVE_RECORD = "Are you sure to remove this record ?";
	/*
	 * DELETE_RECORD is the message to be displayed when the record has been deleted successfully from the database.
	 * */
	static final String DELETE_RECORD = "Delete Record !";
	/*
	 * FACEBOOK_SHARE is the message to be displayed when the application needs some information before it can post a message.
	 * */
	static final String FACEBOOK_SHARE = "Share this record with friends.";
	/**
	 * Unlike the constants around it, MESSAGE_TEXT can be reassigned and has no initial value. It
	 * reads as null until some code sets it, so readers must allow for null.
	 */
	static String MESSAGE_TEXT;
	/*
	 * NETWORK_AVAIL_MSG is the message to be displayed when the network is not available.
	 * */
	static final String NETWORK_AVAIL_MSG = "Network Not Available";
	/*
	 * FACEBOOK is the message to be displayed as the title of the application's dialogs.
	 * */
	static final String FACEBOOK = "Facebook";
	/*
	 * PIC_VAL is a string to hold the path of the image.
	 * */
	public static String PIC_VAL = "";
	/*
	 * ACCURACY_VAL is a float value to hold the accuracy value set by the user.
	 * */
	public static float ACCURACY_VAL;
}

/*
 * Contract for an analytics backend. It defines event names and parameter keys as string
 * constants, plus calls that report events and the user's coordinates. Callers pick a name from
 * Event, optionally build a map keyed by Param values, and pass both to sendEvent. setLocation is
 * fed separately; for example, LocationService calls it on every GPS fix.
 */
package com.teldebex.prt.tools;

import java.util.Map;

public interface AnalyticsTracker {

    /**
     * The string values, not the Java constant names, are what reach the tracker, and some values
     * differ from their names. Changing a value splits reports for that event into old and new
     * names.
     */
    interface Event {
        String PRT_MAINSCREEN_OPEN   = "PRT_Mainscreen_Open";
        String PRT_PROGRAMS_BUY      = "PRT_Programs_Buy";
        String PRT_HISTORY_OPEN      = "PRT_History_Open";
		String PRT_STATISTIC_OPEN	 = "PRT_Statistic_Open";
        String PRT_SETTINGS_OPEN     = "PRT_Settings_Open";
        String PRT_FEEDBACK_OPENED   = "PRT_Feedback_Opened";
        String PRT_FEEDBACK_SENDED   = "PRT_Feedback_Sended";
		String ALLOW_GPS_OPENED 	 = "PRT_Allow_GPS_Open";
		String ALLOW_ACCELEROMETER_OPENED = "PRT_Allow_Accelerometer_Open";
		String TERM_OF_USE_OPENED 	 = "PRT_Term_Of_Use_Open";

    	String PRT_PROGRAM_OPEN      = "PRT_Program_Open";
    	/**
    	 * From this constant on, the values carry no PRT_ prefix, unlike those above.
    	 */
    	String PROGRAM_DESCRIPTION_OPEN = "Program_Description_Open";
    	String PROGRAM_TRAINING_START  = "Program_Training_Start";
    	String PROGRAM_TRAINING_FINISH = "Program_Training_Finish";

		String SETTINGS_PROFILE_OPENED = "Settings_Profile_Opened";
		String USER_SET_GENDER 		 = "User_Set_Gender";
		String USER_SET_HEIGHT 		 = "User_Set_Height";
		String USER_SET_WEIGHT 		 = "User_Set_Weight";
		String USER_SET_WARM_UP 	 = "User_Set_Warm-up";
		String USER_SET_COUNTDOWN 	 = "User_Set_Countdown";
		String USER_SET_LANGUAGE 	 = "User_Set_Language";

		String USER_SET_DISTANCE 	 = "User_Set_Distance";
		String USER_SET_FREQUENCY 	 = "User_Set_Frequency";
		String USER_SET_PACE 		 = "User_Set_Pace";

		String SETTINGS_PURCHASES_RESTORE = "Settings_Purchases_Restore";
		String SETTINGS_LINK_FACEBOOK 	  = "Settings_Link_Facebook";
		String SETTINGS_LINK_SITE 	  	  = "Settings_Link_Site";

		String TRAINING_LOCATION_OPEN  = "Training_Location_Open";
		String TRAINING_STATISTICS_OPEN= "Training_Statistics_Open";

		String TRAINING_WARM_UP_SKIP  = "Training_Warm-up_Skip";
		String TRAINING_PAUSE_RUN 	  = "Training_Pause_Run";
		String TRAINING_PAUSE_END 	  = "Training_Pause_End";
		String TRAINING_NOTE_ADD 	  = "Training_Note_Add";
		String TRAINING_EARLY_END 	  = "Training_Early_End";
		String TRAINING_STAGE_RESET = "Training_Stage_Reset";
		String TRAINING_RATE_ADD 	  = "Training_Rate_Add";
		String TRAINING_STAGE_SKEEP	  = "Training_Stage_Skeep";
		String TRAINING_SCREEN_LOCK   = "Training_Screen_Lock";
		String TRAINING_SCREEN_UNLOCK = "Training_Screen_Unlock";

		String TRAINING_RESULT_EDIT   = "Training_Result_Edit";
		String TRAINING_RESULT_DELETE = "Training_Result_Delete";
		String TRAINING_RESULT_SHARE  = "Training_Result_Share";
		String REGISTRATION_FACEBOOK_SUCCES  = "Registration_Facebook_Succes";
		String REGISTRATION_APP_SUCCES  	 = "Registration_App_Succes";

		String STATISTIC_SET_TIME 	  = "Statistic_Set_Time";
		String STATISTIC_SET_DISTANCE = "Statistic_Set_Distance";
		String STATISTIC_SET_PACE 	  = "Statistic_Set_Pace";
	}

    /**
     * Keys for the map passed to sendEvent(String, Map). Map values are strings, so callers must
     * format any numbers themselves.
     */
    interface Param {
    	String VALUE 		 = "value";
    	String TIME 		 = "time";
    	String LOCATION 	 = "location";
    	String GEO 			 = "geolocation";
    	String AGE 			 = "age";
    	String COUNTRY 		 = "country";
		String USER_ID 	 	 = "userId";
		String TRAINING_ID 	 = "trainingId";
		String FINISH_TYPE 	 = "finishType";
		String RATE 	   	 = "rate";
		String PROGRAM_TYPE  = "programType";
		String PLAYLIST 	 = "playlist";
	}

	/**
	 * LocationService calls this with the coordinates of every fix, before its accuracy filter.
	 */
	void 	setLocation(double lat, double lng);

    void    sendEvent(String event);
    /**
     * params maps Param keys to string values; the single-argument form is for events without
     * parameters.
     */
    void    sendEvent(String event, Map<String, String> params);
}

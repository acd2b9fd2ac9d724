/*
 * A ParseUser subclass for the app's account. getCurrentUser returns the Parse current user, first
 * creating and pinning an automatic user when none exists, and casts it to User. A per-install
 * UUID is generated once, persisted under userIdentifierKey through PreferencesManager and cached
 * in the uuid field; saveIdentifiers and resetIdentifiers write or remove it together with the
 * Parse object id and session token. Profile and preferences are loaded from the local database
 * through PrtDbAdapter when their fields are null, and setters stamp them with the user's uuid.
 */
package com.teldebex.prt.model;

import android.content.Context;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.managers.PreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class User extends ParseUser {
    public int id;
    public String uuid;
    public String platformId;
    /**
     * Holds the literal "wasMigrated" when migrated and "" otherwise; a new user starts as
     * migrated.
     */
    public String userWasMigrated = "wasMigrated";

    private List<Program> mPrograms = new ArrayList<Program>();
    /**
     * Profile and preferences start as fresh objects, so the getters only load from the database
     * after a setter has stored null.
     */
    private UserProfile mUserProfile = new UserProfile();
    private UserPreferences mUserPreferences = new UserPreferences();

	public User() {
        this.id = 0;
        this.uuid = "";
        this.platformId = "";
	}

    /**
     * Enabling automatic users makes the following getCurrentUser return a new user, which is
     * pinned locally; a pin failure is only printed. The final cast throws ClassCastException
     * unless Parse returns User instances.
     */
    public static User getCurrentUser() {
        ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser == null) {
            ParseUser.enableAutomaticUser();
            try {
                ParseUser.getCurrentUser().pin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (User) ParseUser.getCurrentUser();
    }

    /**
     * Goes through the setters, so the uuid stamping rule in setUserProfile and setUserPreferences
     * applies to the defaults too.
     */
    public void setDefaults() {
        this.setUserProfile(UserProfile.defaultProfile());
        this.setUserPreferences(UserPreferences.defaultPreferences());
    }

    /**
     * Each of the three keys is written only when its stored value differs; a null object id or
     * session token never equals the stored string, so it is written on every call.
     * getUserIdentifier may itself generate and store the UUID first.
     */
    public void saveIdentifiers() {
        Context context = PrtApplication.getContext();
        PreferencesManager preferencesManager = new PreferencesManager(context);
        String userIdentifier = preferencesManager.getString("userIdentifierKey", "");
        String userParseIdentifier = preferencesManager.getString("userParseIdentifierKey", "");
        String userParseSession = preferencesManager.getString("userParseSessionKey", "");

        if (! userIdentifier.equals(this.getUserIdentifier())) {
            preferencesManager.putString("userIdentifierKey", this.getUserIdentifier());
        }

        if (! userParseIdentifier.equals(this.getObjectId())) {
            preferencesManager.putString("userParseIdentifierKey", this.getObjectId());
        }
        if (! userParseSession.equals(this.getSessionToken())) {
            preferencesManager.putString("userParseSessionKey", this.getSessionToken());
        }
    }

    /**
     * Only the stored keys are removed; the cached uuid field is kept, so getUserIdentifier keeps
     * returning it on this instance.
     */
    public void resetIdentifiers() {
        Context context = PrtApplication.getContext();
        PreferencesManager preferencesManager = new PreferencesManager(context);

        preferencesManager.remove("userIdentifierKey");
        preferencesManager.remove("userParseIdentifierKey");
        preferencesManager.remove("userParseSessionKey");
    }

    public List<Program> getPrograms() {
        return mPrograms;
    }

    /**
     * Reads programs from the database on each call rather than using mPrograms, and stops at the
     * first purchased one; an empty list gives false.
     */
    public boolean hasPurchases() {
        Context context = PrtApplication.getContext();
        PrtDbAdapter dbHelper = new PrtDbAdapter(context);

        List<Program> programs = dbHelper.getPrograms();
        for (Program program : programs) {
            if (program.isPurchased) {
                return true;
            }
        }

        return false;
    }

    /**
     * Caches the result: with uuid "" the first call takes the stored identifier or creates one,
     * and later calls return the cached value.
     */
    public String getUserIdentifier() {
        if (uuid == null || uuid.isEmpty()) {
            uuid = this.generateUUID();
        }
        return uuid;
    }

    /**
     * The loaded profile is stored on User.getCurrentUser(), not on this object, so the result
     * reflects it only when this is the current user. A profile with a negative id is passed to
     * reset() before being stored.
     */
    public UserProfile getUserProfile() {
        if (mUserProfile == null) {
            Context context = PrtApplication.getContext();
            PrtDbAdapter dbHelper = new PrtDbAdapter(context);
            UserProfile userProfile = dbHelper.getCurrentUserProfile();

            if (userProfile.id < 0) {
                userProfile.reset();
            }
            User.getCurrentUser().setUserProfile(userProfile);
        }
        return mUserProfile;
    }

    /**
     * The profile's userUUID is replaced by this user's uuid field only when it is already
     * non-empty; this reads the field directly, so it is "" if getUserIdentifier has not run yet.
     */
    public void setUserProfile(UserProfile userProfile) {
        this.mUserProfile = userProfile;
        if (mUserProfile != null && mUserProfile.userUUID != null && ! mUserProfile.userUUID.isEmpty()) {
            mUserProfile.userUUID = uuid;
        }
    }

    /**
     * Same flow as getUserProfile, with no reset step; the loaded preferences land on the current
     * user.
     */
    public UserPreferences getUserPreferences() {
        if (mUserPreferences == null) {
            Context context = PrtApplication.getContext();
            PrtDbAdapter dbHelper = new PrtDbAdapter(context);
            UserPreferences userPreferences = dbHelper.getCurrentUserPreferences();
            User.getCurrentUser().setUserPreferences(userPreferences);
        }
        return mUserPreferences;
    }

    public void setUserPreferences(UserPreferences userPreferences) {
        this.mUserPreferences = userPreferences;
        if (mUserPreferences != null && mUserPreferences.userUUID != null && ! mUserPreferences.userUUID.isEmpty()) {
            mUserPreferences.userUUID = uuid;
        }
    }

    /**
     * True only for the exact string "wasMigrated"; null or "" mean not migrated.
     */
    public boolean wasMigrated() {
        return userWasMigrated != null && userWasMigrated.equals("wasMigrated");
    }

    public void updateMigrationState(boolean wasMigrated) {
        if (wasMigrated) {
            userWasMigrated = "wasMigrated";
        } else {
            userWasMigrated = "";
        }
    }

    /**
     * A user with neither a Parse session token nor an object id counts as offline.
     */
    public boolean isOfflineUser() {
        return this.getSessionToken() == null && this.getObjectId() == null;
    }

    public boolean isAnonymous() {
        return ParseAnonymousUtils.isLinked(this);
    }

    /**
     * Once a UUID is stored, every call on any User instance returns the same value until
     * resetIdentifiers removes the key.
     */
    public String generateUUID() {
        // Check if identifier is saved in SharedPreferences
        Context context = PrtApplication.getContext();
        PreferencesManager preferencesManager = new PreferencesManager(context);
        String uuid = preferencesManager.getString("userIdentifierKey", "");
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            preferencesManager.putString("userIdentifierKey", uuid);
        }

        return uuid;
    }
}

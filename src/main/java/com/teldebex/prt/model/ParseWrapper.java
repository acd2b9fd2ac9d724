/*
 * Wraps Parse and Facebook SDK calls for accounts, database backups, user history and
 * placemarkers; each call runs in the background and answers through callbacks. Results go either
 * to the ParseWrapperListener given at construction or to a listener passed with the call, and
 * most callbacks skip a null listener. A backup upload saves the local database file, then the
 * backup row, then prunes older rows, while downloads all pass through onGetDatabaseBackup.
 * Facebook sign-up and login chain account linking, a Graph profile fetch that fills the current
 * user's profile, and for sign-up a backup check before success is reported.
 */
package com.teldebex.prt.model;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.LogInCallback;
import com.parse.ParseACL;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;
import com.parse.facebook.ParseFacebookUtils;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.listeners.CompleteListener;
import com.teldebex.prt.listeners.LoginListener;
import com.teldebex.prt.listeners.OnDatabaseBackupExists;
import com.teldebex.prt.listeners.ParseWrapperListener;
import com.teldebex.prt.listeners.SignupListener;
import com.teldebex.prt.utils.FileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseWrapper {

	private static final String TAG = "ParseWrapper";	
	private ParseWrapperListener mListener;
	/**
	 * Holds the file being uploaded so the save callback can attach the same instance to the
	 * backup row once its upload has finished.
	 */
	private ParseFile mDbFileBackup;
	
	public ParseWrapper(ParseWrapperListener listener) {
		mListener = listener;
	}

	public void becomeUserWithSessionId(final String sessionId) {
		// Any error goes to onFailToBecomeUserWithSessionId with the session id that was tried,
		// and success hands on the restored user cast to User.
		User.becomeInBackground(sessionId, new LogInCallback() {

			@Override
			public void done(ParseUser user, ParseException e) {
				// Handle the success or failure here.
				if (e != null) {
					if (mListener != null) {
						mListener.onFailToBecomeUserWithSessionId(sessionId, e);
					}
				} else {
					if (mListener != null) {
						mListener.onBecomeUser((User) user);
					}
				}
			}
		});
		
	}

	public void checkIfEmailIsTaken(final String email) {

		// Accounts store the email as their username, so a match on username means the address is
		// already registered.
		ParseQuery query = User.getQuery();
		query.whereEqualTo("username", email);
		query.getFirstInBackground(new GetCallback() {
			@Override
			public void done(ParseObject result, ParseException e) {
				// Error 101 (object not found) means the email is free
				if (e != null && e.getCode() != 101) {
					// ERROR
					Log.e(TAG, String.format("Error %s", e.getLocalizedMessage()));
					e.printStackTrace();
					if (mListener != null) {
						mListener.onFailToCheckIfEmailIsTakenWithError(e);
					}
				} else {
					// NO ERROR
					if (mListener != null) {
						// A null result with error 101 reports false (free), and a found user
						// reports true.
						mListener.onCheckIfEmailIsTakenWithStatus(result == null ? false : true);
					}
				}
			}

			// Second overload of the callback. Errors here are only logged, and the listener is
			// still told the status from whether a result came back.
			@Override
			public void done(Object result, Throwable e) {
				if (e != null) {
					Log.e(TAG, String.format("Error %s", e.getLocalizedMessage()));
					e.printStackTrace();
				}
				if (mListener != null) {
					mListener.onCheckIfEmailIsTakenWithStatus(result == null ? false : true);
				}
			}
		});		
	}
	
	public boolean userIsAnonymous(User user) {
		return ParseAnonymousUtils.isLinked(user);
	}

	public void deleteDatabaseBackups() {
		ParseQuery<PRTDatabaseBackup> query = ParseQuery.getQuery(PRTDatabaseBackup.class);
		// Only the current user's backups that carry an Android database file are considered, and
		// only the newest of them is kept.
		query.whereEqualTo("user", User.getCurrentUser()).whereNotEqualTo("databaseDataAndroid", null);
		query.findInBackground(new FindCallback<PRTDatabaseBackup>() {
			
			@Override
			public void done(List<PRTDatabaseBackup> results, ParseException e) {
				if (e != null) {
					Log.e(TAG, "Error get database backups " + e.getLocalizedMessage());

				} else {

					// Starts at the epoch so that any real update time replaces it; on an empty
					// result list nothing is deleted.
					Date latestDate = new Date(0);
					for (PRTDatabaseBackup result : results) {
						if (result.getUpdatedAt().getTime() > latestDate.getTime()) {
							latestDate.setTime(result.getUpdatedAt().getTime());
						}
					}
					
					for (final PRTDatabaseBackup object : results) {
						
						// Strictly older rows are deleted. For rows updated at 10, 20 and 30, the
						// latest is 30 and the rows at 10 and 20 are removed, while rows that tie
						// with the latest all stay.
						if (object.getUpdatedAt().getTime() < latestDate.getTime()) {
							object.deleteInBackground(new DeleteCallback() {
								
								@Override
								public void done(ParseException e) {
									if (e != null) {
										Log.e(TAG, "Error delete database backup "
												+ e.getLocalizedMessage());
									} else {
										// Logs the update time of each backup removed, which is
										// useful when checking that only older backups go.
										Log.e(TAG, "Delete old backup " + object.getUpdatedAt());
									}
								}
							});
						}
					}
				}
				
			}
		});
	}


	/**
	 * On a query error listener gets the error; otherwise it gets true when at least one backup
	 * with a file exists.
	 */
	public void isUserBackupExists(final OnDatabaseBackupExists listener, User user) {
		
		ParseQuery<PRTDatabaseBackup> query = ParseQuery.getQuery(PRTDatabaseBackup.class);
		// Uses the same filter as the pruning and download queries, so rows without an Android
		// database file are never counted.
		query.whereEqualTo("user", user).whereNotEqualTo("databaseDataAndroid", null);
		query.findInBackground(new FindCallback<PRTDatabaseBackup>() {
			@Override
			public void done(List<PRTDatabaseBackup> results, ParseException e) {
				if (e != null) {
					Log.e(TAG, "Error get database backups " + e.getLocalizedMessage());
					listener.onError(e);
				} else {
					if (results.isEmpty()) {
						listener.onComplete(false);
					} else {
						listener.onComplete(true);
					}
				}
			}
		});		
	}

	public void uploadDatabaseBackupInCloud(final PRTDatabaseBackup dbBackup) {
		
		String dbPath = PrtApplication.getDbPath();
		
		// A null read counts as no data; the failure is reported and nothing is sent to the
		// server.
		byte[] fileData = FileUtils.readFile(dbPath);
		if (fileData == null) {
		    Log.e(TAG, "No data to upload.");
		    if (mListener != null) {
		    	Exception e = new Exception("No data to upload at provided path");
		    	mListener.onFailToUploadDatabaseBackupToCloudWithError(e);
		    }
		    return;
		}

		mDbFileBackup = new ParseFile(fileData);
		// The file is saved before the backup row, so the row only ever points at a file that has
		// finished uploading.
		mDbFileBackup.saveInBackground(new SaveCallback() {

			@Override
			public void done(ParseException e) {
				if (e == null) {
					dbBackup.put("user", User.getCurrentUser());
					dbBackup.put("databaseDataAndroid", mDbFileBackup);
					// The ACL is built from the current user with public read turned off, so only
					// the owner can reach the backup.
					ParseACL acl = new ParseACL(User.getCurrentUser());
					acl.setPublicReadAccess(false);
					dbBackup.setACL(acl);
					dbBackup.saveInBackground(new SaveCallback() {

						@Override
						public void done(ParseException e) {
							if (e == null) {
								// Pruning runs only after the new row is saved, so that row
								// carries the latest update time and survives while older ones are
								// deleted.
								deleteDatabaseBackups();
								if (mListener != null) {
									mListener.onUploadDatabaseBackupToCloud(dbBackup);
								}
							} else {
								Log.e(TAG, "Did fail to upload the database backup. Error code " + e.getLocalizedMessage());
								if (mListener != null) {
									mListener.onFailToUploadDatabaseBackupToCloudWithError(e);
								}
							}
						}
					});
					
				} else {
					if (mListener != null) {
						mListener.onFailToUploadDatabaseBackupToCloudWithError(e);
					}
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void onGetDatabaseBackup(Object object, Exception e) {
		// Shared by both overloads of the download callback; a found row is cast to
		// PRTDatabaseBackup.
		final PRTDatabaseBackup dbBackup = (PRTDatabaseBackup) object;
		if (e != null) {
			if (mListener != null) {
				mListener.onFailToDownloadDatabaseBackupWithError(e);
			}
		} else {
			// NO ERROR
			dbBackup.databaseDataAndroid = (ParseFile) dbBackup.get("databaseDataAndroid");
			dbBackup.user = (User) dbBackup.get("user");
			
			
			// When the file's bytes are already held locally the listener is told at once;
			// otherwise they are fetched first.
			if (dbBackup.databaseDataAndroid.isDataAvailable()) {
				if (mListener != null) {
					mListener.onDownloadDatabaseBackupFromCloud(dbBackup);
				}
			} else {

				// Download the data in the background
				dbBackup.databaseDataAndroid.getDataInBackground(new GetDataCallback() {
					@Override
					public void done(byte[] data, ParseException e) {
						// Success needs both no error and at least one byte, so an empty download
						// counts as a failure.
						if (data != null && data.length > 0 && e == null) {
							if (mListener != null) {
								mListener.onDownloadDatabaseBackupFromCloud(dbBackup);
							}
						} else {
							if (mListener != null) {
								mListener.onFailToDownloadDatabaseBackupWithError(e);
							}
						}
					}
				});
			}
		}
	}

	public void downloadDatabaseBackupFromCloudForUser(User user) {

		ParseQuery<PRTDatabaseBackup> query = ParseQuery.getQuery(PRTDatabaseBackup.class);
		// Takes the first row that has an Android file; when the user has several, this method
		// does not choose which one comes back.
		query.whereEqualTo("user", user).whereNotEqualTo("databaseDataAndroid", null);
		query.getFirstInBackground(new GetCallback() {

			@Override
			public void done(ParseObject object, ParseException e) {
				onGetDatabaseBackup(object, e);
			}

			@Override
			public void done(Object object, Throwable e) {
				// The second overload casts the Throwable to Exception before handing it on.
				onGetDatabaseBackup(object, (Exception) e);
			}
		});
	}

	public void requestPasswordResetForEmail(String userEmail) {
		// The server sends the reset mail, and the outcome is reported only through the
		// constructor's listener.
		ParseUser.requestPasswordResetInBackground(userEmail, new RequestPasswordResetCallback() {
			public void done(ParseException e) {
				if (e == null) {
					mListener.onCompletePasswordReset();
				} else {
					mListener.onFailToCompletePasswordResetWithError(e);
				}
			}
		});
	}

	public void signupWithUsername(String email, String password, String firstname,
			String lastname, final SignupListener listener) {

		ParseUser user = new User();
		
		String oldObjectID = null;
		// If the current session is anonymous, that same user is upgraded with credentials instead
		// of creating a new account.
		if (ParseAnonymousUtils.isLinked(User.getCurrentUser())) {
			user = User.getCurrentUser();
			oldObjectID = user.getObjectId();
		}
		
		user.setUsername(email);
		user.setPassword(password);
		user.setEmail(email);
	    user.put("firstname", firstname);
	    user.put("lastname", lastname);
	    // Tags the account as created on Android.
	    user.put("platformId", "android");
	    
	    final String finalObjectId = oldObjectID;
	    final ParseUser finalUser = user;
		user.signUpInBackground(new SignUpCallback() {
			public void done(ParseException e) {
				if (e != null) {
					if (listener != null) {
						listener.onSignupError(e);
					}
				} else {
					// Keep the object ID of the former anonymous user
					if (finalObjectId != null) {
						Log.d(TAG, "New Object ID: " + User.getCurrentUser().getObjectId());
						Log.d(TAG, "Old Object ID: " + finalObjectId);
						
						// Puts the anonymous user's object ID back after sign-up, so rows tied to
						// that ID stay with the account.
						finalUser.setObjectId(finalObjectId);
					}
					User user = (User) finalUser;
					
					if (listener != null) {
						// This path always reports true as the second argument.
						listener.onSignupSuccess(user, true);
					}
				}
			}
		});
	}
	
	public void signupWithFacebookSuccessBlock(final Activity activity, final SignupListener listener) {
		List<String> permissions = new ArrayList<String>();
	    // Asks Facebook for publishing permission as part of logging in.
	    permissions.add("publish_actions");
	    ParseFacebookUtils.logInWithPublishPermissionsInBackground(activity, permissions, new LogInCallback() {
			@Override
			public void done(final ParseUser userObject, ParseException error) {
				
				if (error != null) {
					if (listener != null) {
						listener.onSignupError(error);
					}
				}
				else {
					// When the user cancel the login dialog, parse SDK will give us blank user
					User user = (User) userObject;
					// A cancelled Facebook dialog gives no error but a null user, which is
					// reported as a sign-up error.
					if (user == null) {
						// Error facebook signup
						if (listener != null) {
							listener.onSignupError(new Exception("Error facebook signup."));
						}
					} else if(ParseAnonymousUtils.isLinked(user)) {
						linkToFacebookTheUser(activity, user, new LoginListener() {
							
							@Override
							public void onLoginSuccess(final User user) {
								getFacebookInfo(new CompleteListener() {
									
									@Override
									public void onComplete() {
										isUserBackupExists(new OnDatabaseBackupExists() {
											
											@Override
											public void onComplete(boolean isBackup) {
										        if (listener != null) {
										        	// Passes true only when the user has no stored
										        	// backup; for example, a returning user with one
										        	// backup gets false.
										        	listener.onSignupSuccess(user, !isBackup);
										        }
											}

											@Override
											public void onError(Exception error) {
												if (listener != null) {
													listener.onSignupError(error);
												}
											}
										}, user);
									}
								});
							}
							
							@Override
							public void onLoginError(Exception error) {
								if (listener != null) {
									listener.onSignupError(error);
								}
							}
						});

					} else {
					    // A user already tied to Facebook skips linking but still has the profile
					    // fetched and backups checked.
					    getFacebookInfo(new CompleteListener() {
							
							@Override
							public void onComplete() {
								isUserBackupExists(new OnDatabaseBackupExists() {
									
									@Override
									public void onComplete(boolean isBackup) {
										  if (listener != null) {
											  	listener.onSignupSuccess(user, !isBackup);
									     }
									}

									@Override
									public void onError(Exception error) {
										if (listener != null) {
											listener.onSignupError(error);
										}
									}
								}, user);
							}
						});      
					}
				}
			}
		});
	}

	public void loginWithAnonymousUserWithSuccessBlock(final LoginListener listener) {
		// Creates or restores an anonymous Parse session; success hands the user on as a User.
		ParseAnonymousUtils.logIn(new LogInCallback() {
			@Override
			public void done(ParseUser user, ParseException error) {
				if (error != null) {
					if (listener != null) {
						listener.onLoginError(error);
					}
				} else {
					if (listener != null) {
						listener.onLoginSuccess((User)user);
					}
				}
			}
		});
	}

	public void loginWithUsername(String username, String password, final LoginListener listener) {

		ParseUser.logInInBackground(username, password, new LogInCallback() {
			public void done(ParseUser userObject, ParseException error) {
				// The cast runs before the error check; on failure only the error is passed on.
				User user = (User) userObject;
				if (error != null) {
					if (listener != null) {
						listener.onLoginError(error);
					}

				} else {
					if (listener != null) {
						listener.onLoginSuccess(user);
					}
				}
			}
		});
	}

	public void loginWithFacebookSuccessBlock(final Activity activity, final LoginListener listener) {

		List<String> permissions = new ArrayList<String>();
	    permissions.add("publish_actions");
	    
		ParseFacebookUtils.logInWithPublishPermissionsInBackground(activity, permissions, new LogInCallback() {
			@Override
			public void done(final ParseUser userObject, final ParseException e) {

				final User user = (User) userObject;
				
				// The Graph profile fetch runs before the result is reported, even when login
				// failed, so the listener always waits for it.
				getFacebookInfo(new CompleteListener() {
					
					@Override
					public void onComplete() {
						
						if (e != null) {
							if (listener != null) {
								listener.onLoginError(e);
							}	
						} else {
							if (listener != null) {
								listener.onLoginSuccess(user);
							}
						}
					}
				});
			}

		});
	}

	private void getFacebookInfo(final CompleteListener listener) {
		// Requests the profile of the holder of the current Facebook access token, using the
		// fields set in the parameters below.
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject user, GraphResponse response) {
				if (user != null) {
					user.optString("name");
					String uid = user.optString("id");
					user.optString("gender");
					user.optString("link");
					user.optString("email");
					String firstname = user.optString("first_name");
					String lastname = user.optString("last_name");

					// Writes the Facebook id and names into the current Parse user's profile, not
					// into the JSON's own object.
					User.getCurrentUser().getUserProfile().uuid = uid;
					User.getCurrentUser().getUserProfile().firstname = firstname;
					User.getCurrentUser().getUserProfile().lastname = lastname;

					if (user.has("picture")) {
						try {
							// The picture URL sits under picture.data.url; a JSON error there is
							// only printed and does not stop completion.
							String profilePictureUrl = user.getJSONObject("picture").getJSONObject("data").getString("url");
							User.getCurrentUser().getUserProfile().setAvatarUrl(profilePictureUrl);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// Completion is signalled even when no profile came back, so callers always go on.
				if (listener != null) {
					listener.onComplete();
				}
				
			}
		});

		Bundle parameters = new Bundle();
		// picture.type(large) asks for the large profile image, whose URL is read above.
		parameters.putString("fields", "age_range,gender,name,id,link,email,picture.type(large),first_name,last_name");
		request.setParameters(parameters);
		request.executeAsync();
	}

	public void clearCachedResults() {
		// Clears every cached query result held by the Parse SDK, not just those from this class.
		ParseQuery.clearAllCachedResults();
	}

	public void loadUserHistory(User user) {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userObjectId", user.getObjectId());
		params.put("platformId", "android");
	
		// Only the first map returned is used; an empty or null list is passed on as a null
		// history.
		ParseCloud.callFunctionInBackground("getUserHistory", params, new FunctionCallback<List<HashMap<String, String>>>() {

			@Override
			public void done(List<HashMap<String, String>> results, ParseException e) {

				if (e != null) {
					Log.e(TAG, "Error " + e.getLocalizedMessage());
					e.printStackTrace();
					if (mListener != null) {
						mListener.onFailToLoadUserHistoryWithError(e);
					}
				} else {
					Log.d(TAG, "Did get results");
					if (mListener != null) {
						HashMap<String, String> userHistory = null;
						if (results != null && results.size() > 0) {
							userHistory = results.get(0);
						} 
						mListener.onLoadUserHistory(userHistory);
					}
				}
			}
		});
	}

	public void loadPlacemarkersForUserSessions(User user) {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", user.getObjectId());
		
		// The server function's placemarker list is handed to the listener as it comes, even when
		// it is null or empty.
		ParseCloud.callFunctionInBackground("getSessionPlacemarkers", params, new FunctionCallback<List<Placemarker>>() {

			@Override
			public void done(List<Placemarker> results, ParseException e) {

				if (e != null) {
					Log.e(TAG, "Error " + e.getLocalizedMessage());
					e.printStackTrace();
					if (mListener != null) {
						mListener.onFailToLoadPlacemarkersWithError(e);
					}
				} else {
					Log.d(TAG, "Did get results");
					if (mListener != null) {
						mListener.onLoadPlacemarkers(results);
					}
				}
			}
		});
		
	}

	/**
	 * When the user is already linked, listener is told of success without linking again.
	 */
	public void linkToFacebookTheUser(final Activity activity, final User user, final LoginListener listener) {
		// Linking runs only when the user is not already linked; the null argument passes no extra
		// permission list.
		if (!ParseFacebookUtils.isLinked(user)) {
			ParseFacebookUtils.linkWithPublishPermissionsInBackground(user, activity, null, new SaveCallback() {
				@Override
				public void done(ParseException ex) {
					if (ex != null) {
						if (listener != null) {
	        				listener.onLoginError(ex);	        				
	        			}
					} else {
						// Logs the ID of the session user after linking.
						Log.d(TAG, "Current Object ID: " + User.getCurrentUser().getObjectId());
						if (listener != null) {
							listener.onLoginSuccess(user);
						}
					}
					
				}
			});
		} else if (listener != null) {
			listener.onLoginSuccess(user);
		}
	}

	public void linkToTwitterTheUser(Activity activity, User user, LoginListener listener) {
	}
	
}

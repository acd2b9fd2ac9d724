/*
 * Runs the launch screen. It creates the program folders on external storage, picks the UI
 * language from the device locale and stores that choice, then starts a background task. On an
 * empty database, that task writes default preferences and copies five built-in training programs,
 * with their sessions, sounds and tick offsets, into SQLite in one transaction. When the task
 * ends, a non-English language whose folder is missing starts a one-file download. The download
 * runs under a progress dialog and a connectivity receiver that is registered only while it runs.
 * Successful paths open the main menu and finish this screen, while failed or cancelled downloads
 * show alerts.
 */
package com.teldebex.prt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.teldebex.prt.data.CommonMethods;
import com.teldebex.prt.database.ProgramDataInitialization;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.lib.Utils;
import com.teldebex.prt.model.Program;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.Sound;
import com.teldebex.prt.model.TickOffset;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

public class SplashActivity extends PrtBaseActivity {
	/**
	 * Created lazily by getInitializationAsyncTask and kept, because an AsyncTask instance can be
	 * executed only once.
	 */
	private AsyncTask<Void, Void, Void> initializationAsyncTask;
	/**
	 * Set on the background thread when the database was empty and got seeded. onPostExecute reads
	 * it to choose immediate navigation over the delayed one.
	 */
	private boolean isDatabaseCreated = false;
	private SharedPreferences app_preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Delay in milliseconds (2 seconds) before leaving the splash screen when the database already
	 * held data.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 2000;

	// for downloading files from server
	private ProgressDialog mProgressDialog;
	/**
	 * File names for the chosen language; only the first entry is handed to the download.
	 */
	private ArrayList<String> fileName;
	/**
	 * Created once in onResume and registered only for the lifetime of a download, so every
	 * register and unregister refers to the same instance.
	 */
	private BroadcastReceiver mConnReceiver;
	/**
	 * Raw language code of the device, such as "de". The initialization task reads it again when
	 * it writes default preferences.
	 */
	private String deviceLocale;

	/**
	 * Cleared by the download when the reported content length is not below the free space.
	 * onPostExecute then shows the not-enough-memory alert.
	 */
	private boolean haveFreeSpace = true;
	
	// for Google Analytics
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	/**
	 * Created once in onCreate, and an AsyncTask can execute only once, so each activity instance
	 * makes at most one download attempt.
	 */
	private DownloadFileAsync downloadFileAsync;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Logs a Base64 SHA-1 digest of each signing certificate of the package. A missing
			// package or algorithm is ignored and startup goes on.
			PackageInfo info = getPackageManager().getPackageInfo("com.teldebex.prt", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.d("KeyHash:", keyHash);
				System.out.println("KeyHash = = " + keyHash);
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

		setContentView(R.layout.splash_screen);

		// Runs before any download so that PRT/freeProgram exists when the download task opens its
		// output file there.
		checkAndCreateDirectory("personalrunningtrainer_downloads");

		deviceLocale = Locale.getDefault().getLanguage();
		System.out.println("Device locale = = " + deviceLocale);
		// Only these nine language codes are applied. Any other locale, for example "pt", falls
		// back to English.
		if (deviceLocale.equalsIgnoreCase("en") || deviceLocale.equalsIgnoreCase("de") || deviceLocale.equalsIgnoreCase("es")
				|| deviceLocale.equalsIgnoreCase("fr") || deviceLocale.equalsIgnoreCase("it") || deviceLocale.equalsIgnoreCase("ja")
				|| deviceLocale.equalsIgnoreCase("nl") || deviceLocale.equalsIgnoreCase("ru") || deviceLocale.equalsIgnoreCase("zh")) {
			CommonMethods.setLanguage(this, deviceLocale);
		} else {
			CommonMethods.setLanguage(this, "en");
		}

		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		// The stored position comes from deviceLocale as read, not from the language actually
		// applied above.
		editor.putInt("selectedLanguage", CommonMethods.getLocalizationLanguageposition(deviceLocale));
		editor.commit();

		// Navigation and any download continue from this task's onPostExecute on the main thread.
		getInitializationAsyncTask().execute();

		// Assigned after the task starts, which is still in time: onPostExecute, the only place
		// that executes it, runs on the main thread after onCreate returns.
		downloadFileAsync = new DownloadFileAsync();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * Receiver to detect if device lost its network connectivity, if internet lost while downloading a file this
		 * broadcast manager cancel the "DownloadFileAsync" and show an Alert Dialog.
		 */
		if (mConnReceiver == null)
		mConnReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// EXTRA_NO_CONNECTIVITY is true only when all connectivity is gone. cancel(true)
				// interrupts the transfer, and the download's onCancelled then shows the network
				// alert.
				boolean noConnectivity = intent.getBooleanExtra(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				if (noConnectivity) {
					if (downloadFileAsync != null)
						downloadFileAsync.cancel(true);
				}

			}
		};
		// Resets the flag so a low-space result from an earlier download does not carry over.
		haveFreeSpace = true;
	}

	public AsyncTask<Void, Void, Void> getInitializationAsyncTask() {
		if (initializationAsyncTask == null) {
			initializationAsyncTask = new AsyncTask<Void, Void, Void>() {

				private static final String TAG = "SplashScreenActivity.initializationAsyncTask";
				@Override
				protected Void doInBackground(Void... params) {
					// Seeding happens only when the database has no data; otherwise doInBackground
					// does nothing and control passes straight to onPostExecute.
					if (getPrtDbAdapter().isDatabaseEmpty()) {
						isDatabaseCreated = true;

						// initialize default values of preferences for the first open application
						app_preferences = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
						editor = app_preferences.edit();
						editor.putBoolean("distance_status", true);
						editor.putBoolean("pace_status", true);
						editor.putBoolean("speed_status", true);
						editor.putBoolean("countDown_status", true);
						editor.putBoolean("GPS_TRACKING", true);
						editor.putInt("selectedLanguage", CommonMethods.getLocalizationLanguageposition(deviceLocale));
						editor.putInt("infoCount", 1);
						editor.commit();

						Log.i(TAG, "start copying data from class to database");
						ProgramDataInitialization programDataInitialization = new ProgramDataInitialization();
						ArrayList<Program> programs = new ArrayList<Program>();
						programs.add(programDataInitialization.createProgram1MileProgram());
						programs.add(programDataInitialization.createProgram5kProgram());
						programs.add(programDataInitialization.createProgram10kProgram());
						programs.add(programDataInitialization.createProgramHalfMarathon());
						programs.add(programDataInitialization.createProgramMarathonProgram());

						// Every insert shares one transaction, so endTransaction keeps the whole
						// import or none of it.
						SQLiteDatabase myDataBase = PrtDbAdapter.myDataBase;
						myDataBase.beginTransaction();
						try {
							for (Program program : programs) {
								// Each loop level checks for cancellation. A break skips
								// setTransactionSuccessful, so endTransaction rolls back
								// everything inserted so far.
								if (isCancelled()) {
									break;
								}

								ContentValues cv = new ContentValues();
								cv.put("name", program.name);
								cv.put("title", program.title);
								cv.put("description", program.description);
								cv.put("isPurchased", program.isPurchased);
								cv.put("referenceDate", program.referenceDate.getTime());
								// The returned row id becomes programId of each session, and each
								// session's id in turn keys its sounds and tick offsets.
								long programId = myDataBase.insert(PrtDbAdapter.TABLE_PROGAM, null, cv);
								for (Session session : program.sessions) {
									if (isCancelled()) {
										break;
									}

									cv = new ContentValues();
									cv.put("programId", programId);
									cv.put("day", session.day);
									cv.put("week", session.week);
									cv.put("description", session.description);
									cv.put("durationInSeconds", session.durationInSeconds);
									cv.put("isFreeByDefault", session.isFreeByDefault);
									long sessionId = myDataBase.insert(PrtDbAdapter.TABLE_SESSION, null, cv);

									// insert sounds
									for (Sound sound : session.sounds) {
										if (isCancelled()) {
											break;
										}

										cv = new ContentValues();
										cv.put("sessionId", sessionId);
										cv.put("file", sound.file);
										cv.put("time", sound.time);
										myDataBase.insert(PrtDbAdapter.TABLE_SOUND, null, cv);
									}

									// insert tick_offsets
									for (TickOffset tickOffset : session.tickOffsets) {
										if (isCancelled()) {
											break;
										}

										cv = new ContentValues();
										cv.put("sessionId", sessionId);
										cv.put("offset", tickOffset.offset);
										myDataBase.insert(PrtDbAdapter.TABLE_TICK_OFFSET, null, cv);
									}
								}
							}

							if (!isCancelled()) {
								// Without this mark endTransaction discards every insert, so only
								// a run that was not cancelled is committed.
								myDataBase.setTransactionSuccessful();

							}
						} catch (Exception e) {
							// An exception also skips setTransactionSuccessful, so the finally
							// block rolls back the whole import.
							Log.e(TAG, e.getMessage());
						} finally {
							myDataBase.endTransaction();
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					getPrtDbAdapter().isDatabaseEmpty();
					// After first-launch seeding the screen is left at once; on later launches the
					// existing-folder and English paths wait SPLASH_DISPLAY_LENGHT first.
					if (isDatabaseCreated) {
						// check for availability of other languages other than English
						String language_choosen = CommonMethods.getLocalizationLanguage(getBaseContext());

						// English needs no download. For other languages, the existence of the
						// folder from getFileURl decides whether to download.
						if (!language_choosen.equalsIgnoreCase("en")) {
							String folderPath = CommonMethods.getFileURl(true, 0, language_choosen);
							String[] filesURL = CommonMethods.getStringArray(CommonMethods.getLiveUrl(true, language_choosen, 0));
							File dir = new File(folderPath);
							fileName = CommonMethods.getFileName(true, language_choosen, 0);

							// Handed to the download as {url, file name}; doInBackground reads
							// index 0 as the URL and index 1 as the local file name.
							String[] urlPathandFileName = { filesURL[0], fileName.get(0) };

							if (!dir.exists()) { // check folder exist or not

								if (CommonMethods.isOnline(SplashActivity.this)) {

									// download
									downloadFileAsync.execute(urlPathandFileName);
								} else {
									// Offline, the alert is shown and no navigation happens here.
									CommonMethods.showAlertActivity(getString(R.string.internet_connection_required), SplashActivity.this);
								}
							} else {
								startActivity(new Intent(SplashActivity.this, MainMenuActivity.class));
								overridePendingTransition(R.anim.left_to_right_sliding_1, R.anim.left_to_right_sliding);
								finish();
							}
						} else {
							startActivity(new Intent(SplashActivity.this, MainMenuActivity.class));
							overridePendingTransition(R.anim.left_to_right_sliding_1, R.anim.left_to_right_sliding);
							finish();
						}

					} else {
						String language_choosen = CommonMethods.getLocalizationLanguage(getBaseContext());

						if (!language_choosen.equalsIgnoreCase("en")) {
							String folderPath = CommonMethods.getFileURl(true, 0, language_choosen);
							String[] filesURL = CommonMethods.getStringArray(CommonMethods.getLiveUrl(true, language_choosen, 0));
							File dir = new File(folderPath);

							fileName = CommonMethods.getFileName(true, language_choosen, 0);

							String[] urlPathandFileName = { filesURL[0], fileName.get(0) };

							Log.i(TAG, "in else condition");
							// Same folder check as the first-launch branch, but navigation here is
							// delayed.
							if (!dir.exists()) { // check folder exist or not
								Log.i(TAG, "Folder is not exist false");
								if (CommonMethods.isOnline(SplashActivity.this)) {
									// yes connected to internet
									// download
									downloadFileAsync.execute(urlPathandFileName);
								} else {
									CommonMethods.showAlertActivity(getString(R.string.internet_connection_required), SplashActivity.this);
								}
							} else {
								Log.i(TAG, "Folder is exist");
								// The Handler belongs to the main thread, so the Runnable starts
								// the main menu there after 2000 ms.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {

										startActivity(new Intent(SplashActivity.this, MainMenuActivity.class));
										overridePendingTransition(R.anim.left_to_right_sliding_1, R.anim.left_to_right_sliding);
										finish();
									}
								}, SPLASH_DISPLAY_LENGHT);
							}
						} else {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									startActivity(new Intent(SplashActivity.this, MainMenuActivity.class));
									overridePendingTransition(R.anim.left_to_right_sliding_1, R.anim.left_to_right_sliding);
									finish();
								}
							}, SPLASH_DISPLAY_LENGHT);
						}

					}

				}

				@Override
				protected void onCancelled() {
					// Runs in place of onPostExecute when this task is cancelled, so no navigation
					// follows; the database is cleared instead.
					getPrtDbAdapter().clearDatabase();
				}
			};
		}

		return initializationAsyncTask;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Started here and matched by activityStop in onStop, just as the Flurry session opened
		// below ends there.
		EasyTracker.getInstance().activityStart(this);

		// start google Analytics
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");

		mGaTracker.setStartSession(true);

		mGaTracker.sendView("SplashScreen");

		// For Flurry Analytics
		FlurryAgent.setReportLocation(true);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("user loyalty");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(SplashActivity.this);
		EasyTracker.getInstance().activityStop(this);
	}

	public void checkAndCreateDirectory(String dirName) {
		// mkdirs also creates the PRT parent on first use. Folders that already exist are left
		// untouched, so the method can run on every launch.
		File free_dir = new File(Environment.getExternalStorageDirectory() + "/PRT/", "freeProgram");
		if (!free_dir.exists()) {
			free_dir.mkdirs();
		}
		File mile1 = new File(Environment.getExternalStorageDirectory() + "/PRT/", "1mileProgram");
		if (!mile1.exists()) {
			mile1.mkdirs();
		}
		File fivek = new File(Environment.getExternalStorageDirectory() + "/PRT/", "5kProgram");
		if (!fivek.exists()) {
			fivek.mkdirs();
		}
		File tenk = new File(Environment.getExternalStorageDirectory() + "/PRT/", "10kProgram");
		if (!tenk.exists()) {
			tenk.mkdirs();
		}
		File halfmarathon = new File(Environment.getExternalStorageDirectory() + "/PRT/", "halfmarathonProgram");
		if (!halfmarathon.exists()) {
			halfmarathon.mkdirs();
		}
		File marathon = new File(Environment.getExternalStorageDirectory() + "/PRT/", "marathonProgram");
		if (!marathon.exists()) {
			marathon.mkdirs();
		}
	}

	/**
	 * Downloads one file given as {url, file name} into PRT/freeProgram and publishes percent
	 * progress. It returns "Success" or "fail", or null when cancelled mid-transfer.
	 */
	private class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
			// The receiver is unregistered in onPostExecute, onCancelled, the Cancel button and
			// onDestroy, each inside try/catch because an earlier call may already have removed
			// it.
			registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}

		@Override
		protected String doInBackground(String... aurl) {
			
			String result = "fail";
			HttpURLConnection conexion = null;
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(aurl[0]);
				conexion = (HttpURLConnection) url.openConnection();
				conexion.connect();
				// May be -1 when the server reports no length. Such a value is below any
				// non-negative free space, so the copy still goes ahead.
				int lenghtOfFile = conexion.getContentLength();
				long GB_Available = Utils.getExternalFreeSpaceMemory(SplashActivity.this);

				// The free-space value is compared straight against the content length, with no
				// unit conversion.
				if (GB_Available > lenghtOfFile) {

					haveFreeSpace = true;
					// url.openStream opens a new request rather than reading from conexion, so the
					// body is fetched over a second connection.
					input = new BufferedInputStream(url.openStream());
					output = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/PRT/freeProgram", aurl[1]));
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						// Checked after each read of up to 1024 bytes. Once cancel has been
						// called, AsyncTask delivers onCancelled instead of onPostExecute.
						if (isCancelled()) {
							return null;
						}
						// Percent so far; for example, 512000 of 2048000 bytes gives
						// 512000*100/2048000 = 25. Because total is a long, the product does not
						// overflow.
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						output.write(data, 0, count);
					}// end while
					output.flush();
					output.close();
					input.close();
				} else {
					// Low space is not treated as an error: result still becomes "Success", and
					// onPostExecute checks haveFreeSpace first.
					haveFreeSpace = false;
				}
				result = "Success";
			} catch (Exception e) {
				// Any exception deletes the language folder, so the next launch finds it missing
				// and tries the download again.
				String language_choosen = CommonMethods.getLocalizationLanguage(getBaseContext());
				String folderPath = CommonMethods.getFileURl(true, 0, language_choosen);
				File dir = new File(folderPath);
				if (dir.exists()) {
					dir.delete();
				}
				e.printStackTrace();
			} finally {
				// Each stream is closed in its own try so that a failure closing one still closes
				// the other and disconnects.
				try {
					if (input != null) input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (output != null) output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (conexion != null) conexion.disconnect();
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// The progress string is parsed back to an int from 0 to 100 for the horizontal bar.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String result) {
			if (mProgressDialog != null) {//Remove Progress Dailog from the layout
				mProgressDialog.dismiss();
			}
			try {//unregisters a previously registered BroadcastReceiver
				unregisterReceiver(mConnReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result != null) {
				// Checked before result because the low-space path also returns "Success".
				if (haveFreeSpace) {
					if (result.equals("fail")) {
						// downloading the file failed
						AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
						// Non-cancelable alert. Its OK button removes the language folder and
						// closes the screen, so the next launch retries.
						builder.setMessage(R.string.downloading_error).setCancelable(false)
								.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										String language_choosen = CommonMethods.getLocalizationLanguage(getBaseContext());
										String folderPath = CommonMethods.getFileURl(true, 0, language_choosen);
										File dir = new File(folderPath);
										if (dir.exists()) {
											dir.delete();
										}
										finish();
									}
								});
						try {
							// show can throw when the activity window is no longer valid, so an
							// exception is only logged.
							builder.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// downloadind successfully finished
						startActivity(new Intent(SplashActivity.this, MainMenuActivity.class));
						overridePendingTransition(R.anim.left_to_right_sliding_1, R.anim.left_to_right_sliding);
						finish();
					}
				} else {
					// not enough space

					AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
					builder.setMessage(R.string.message_not_enough_memory).setCancelable(false)
							.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									String language_choosen = CommonMethods.getLocalizationLanguage(getBaseContext());
									String folderPath = CommonMethods.getFileURl(true, 0, language_choosen);
									File dir = new File(folderPath);
									if (dir.exists()) {
										dir.delete();
									}
									finish();
								}
							});
					try {
						builder.show();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else {
				CommonMethods.showAlertActivity(getString(R.string.NETWORK_CONNECTION_ERROR), SplashActivity.this);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			try {
				unregisterReceiver(mConnReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The user sees the same network error for a lost connection and for the Cancel
			// button; OK removes the folder and finishes.
			AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
			builder.setMessage(R.string.NETWORK_CONNECTION_ERROR).setCancelable(false)
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							String language_choosen = CommonMethods.getLocalizationLanguage(getBaseContext());
							String folderPath = CommonMethods.getFileURl(true, 0, language_choosen);
							File dir = new File(folderPath);
							if (dir.exists()) {
								dir.delete();
							}
							finish();
						}
					});

			try {
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showProgressDialog() {
		// Non-cancelable horizontal bar, so the download ends only through completion, loss of
		// connectivity or its Cancel button.
		mProgressDialog = new ProgressDialog(SplashActivity.this);
		mProgressDialog.setMessage(getString(R.string.downloading_file));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		// Unregisters first, then cancels. onCancelled tries to unregister again, and the
		// exception from that second attempt is caught.
		mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							unregisterReceiver(mConnReceiver);
						} catch (Exception e) {
							e.printStackTrace();
						}
						downloadFileAsync.cancel(true);
					}
				});
		mProgressDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Throws when no download registered the receiver; the exception is only logged.
			unregisterReceiver(mConnReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommonMethods.unbindDrawables(findViewById(R.id.rootView_splashScreen));
		System.gc();
	}

}

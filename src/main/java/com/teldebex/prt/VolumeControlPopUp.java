package com.teldebex.prt;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.teldebex.prt.data.AppData;
import com.teldebex.prt.volume.CoachVolumeControl;
import com.teldebex.prt.volume.VolumeControl;

/**
 * Dialog with two sliders, one for music volume and one for coach volume. Slider progress 0–100
 * maps to volume 0.0–1.0, and the last known levels are kept in the default SharedPreferences
 * under "musicVolume" and "coachVolume".
 */
public class VolumeControlPopUp extends Dialog {

	Activity context;
	private SeekBar coachVolume;
	private SeekBar musicVolume;
	public float currentMusicVol;
	public float currentVoiceVol;
	private float musicVol_value;
	private float coachVol_value;
	private SharedPreferences app_preferences;
	private SharedPreferences.Editor editor;

	boolean coachSeekBarBeingAdjusted = false;
	boolean musicSeekBarBeingAdjusted;

	/**
	 * Method called on the creation of the Volume Control Popup class
	 */
	public VolumeControlPopUp(Activity context) {
		
		super(context);
		this.context = context;

		// Define View for the PopUp
		setContentView(R.layout.pop_up);

		// Set the popup title
		setTitle(context.getResources().getString(R.string.popup_text_title));

		// Allow the popup to be cancelled
		setCancelable(true);

		// Call the method to initiaize UI
		initUI();

		// Configure the volume objects for music and coach
		setSound();
	}

	/**
	 * Method to initiialize UI components of the popup
	 */
	private void initUI() {

		// Get editor for Music Volume and Coach Volume
		app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = app_preferences.edit();

		// Assigning View to the SeekBar(Music Volume) and SeekBar(Coach Volume)
		coachVolume = (SeekBar) findViewById(R.id.seek_notification);
		musicVolume = (SeekBar) findViewById(R.id.seek_music);

		// Get Music Volume and Coach Volume from SharedPreferences
		float musicVol_value_s = app_preferences.getFloat("musicVolume", musicVol_value);
		// The fallbacks are the musicVol_value and coachVol_value fields, which are still 0 here
		// because initUI runs before setSound. With nothing saved, both sliders start at 0.
		float coachVol_value_s = app_preferences.getFloat("coachVolume", coachVol_value);

		// Set Progress for Music Volume and Coach Volume from SharedPreferences
		musicVolume.setProgress((int) (musicVol_value_s * 100));
		// Stored volumes are scaled to slider steps and truncated, e.g. 0.756f becomes progress
		// 75.
		coachVolume.setProgress((int) (coachVol_value_s * 100));

		// Listener to handle events occurring on the change of Music Volume Slider
		musicVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

				// Only user drags change the volume. The listeners in setSound call setProgress
				// with fromTouch false, so they never feed back into setVolume.
				if (fromTouch) {
					// this is when actually seekbar has been seeked to a new
					// absolute position
					CoachVolumeControl.sharedVolumeControl().stopVolumeMonitor();
					// The coach monitor is stopped while the music slider is dragged and restarted
					// in onStopTrackingTouch. Progress 40 becomes volume 0.4f.
					VolumeControl.sharedVolumeControl().setVolume((float) (progress / 100.0));
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {

				// this is when the user has started touching the seekbar
				musicSeekBarBeingAdjusted = true;
			}

			public void onStopTrackingTouch(SeekBar seekBar) {

				// this is when the user has stopped touching the seekbar
				musicSeekBarBeingAdjusted = false;
				// Restarts the coach monitor that onProgressChanged stopped during the drag.
				CoachVolumeControl.sharedVolumeControl().startVolumeMonitor();
			}
		});

		// Listener to handle events occurring on the change of Coach Volume Slider
		coachVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

				if (fromTouch)
				// this is when actually seekbar has been seeked to a new
				// absolute position
				{
					// Mirror of the music slider: the music monitor is paused while the coach
					// slider is dragged.
					VolumeControl.sharedVolumeControl().stopVolumeMonitor();
					CoachVolumeControl.sharedVolumeControl().setVolume((float) (progress / 100.0));
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {

				// this is when the user has started touching the seekbar
				coachSeekBarBeingAdjusted = true;
			}

			public void onStopTrackingTouch(SeekBar seekBar) {

				// this is when the user has stopped touching the seekbar
				coachSeekBarBeingAdjusted = false;
				VolumeControl.sharedVolumeControl().startVolumeMonitor();
			}
		});

	}

	/**
	 * Method to handle functionality of the keys while the popup is on
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// If volume up/down key is down, then do nothing
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			// Volume keys are consumed while the dialog is showing, so only the sliders change the
			// levels here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Method to configure the Music Volume and Coach Volume
	 */
	void setSound() {

		// Configure Music Volume
		VolumeControl.sharedVolumeControl().configure(context, AppData.getSingletonObject().getBg_mediaplayer());

		// Configure Coach Volume
		CoachVolumeControl.sharedVolumeControl().configure(context, AppData.getSingletonObject().getCotch_mediaPlayer());

		// Listener which gets called on the change of volume of coach
		CoachVolumeControl.CoachVolumeChangeListener coachListener = new CoachVolumeControl.CoachVolumeChangeListener() {

			public void volumeChanged(float n) {

				// The slider is left alone while the user is dragging it, so monitor updates don't
				// pull the thumb away from the finger.
				if (coachSeekBarBeingAdjusted == false) {
					coachVolume.setProgress((int) (100 * n));

					editor.putFloat("coachVolume", n);
					// commit() writes synchronously on the calling thread.
					editor.commit();

				}
			}
		};

		// Listener which gets called on the change of volume of music
		VolumeControl.VolumeChangeListener musicListener = new VolumeControl.VolumeChangeListener() {

			public void volumeChanged(float n) {

				if (musicSeekBarBeingAdjusted == false) {
					musicVolume.setProgress((int) (100 * n));

					// While the coach player is playing, music volume changes still move the
					// slider but are not saved.
					if (!AppData.getSingletonObject().getCotch_mediaPlayer().isPlaying()) {
						musicVol_value = n;

						editor.putFloat("musicVolume", musicVol_value);
						editor.commit();
					}
				}
			}
		};

		// Add the listener to coach volume
		CoachVolumeControl.sharedVolumeControl().addVolumeChangeListener(coachListener);
		// Monitors start only after their listeners are registered, so the first reported level
		// reaches the sliders.
		CoachVolumeControl.sharedVolumeControl().startVolumeMonitor();

		// Add the listener to music volume
		VolumeControl.sharedVolumeControl().addVolumeChangeListener(musicListener);
		VolumeControl.sharedVolumeControl().startVolumeMonitor();

	}
}

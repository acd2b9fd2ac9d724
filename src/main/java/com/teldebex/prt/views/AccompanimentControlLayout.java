/*
 * Provides a bottom control bar with a location label, a centre action button and a playlist area
 * with a track title and an image. It inflates its layout, finds those children and registers
 * itself as their click listener. Each click is routed by view id to one of two optional
 * callbacks. Indoor and outdoor colours come from resources and may be replaced by XML attributes,
 * and the update methods apply them to text and tinted icons. The init step must run before any
 * update or setter, because those methods use the child views it finds.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldebex.prt.R;
import com.teldebex.prt.utils.DrawableUtils;

public class AccompanimentControlLayout extends FrameLayout implements View.OnClickListener {

	/**
	 * These icons are only used as drawable resources, tinted at runtime with the current location
	 * colour.
	 */
	private static final int DEFAULT_LOCATION_ICON  = R.drawable.ic_location;
	private static final int DEFAULT_PLAYLIST_ICON  = R.drawable.ic_playlist;

	/**
	 * Defaults are black for outdoor and white for indoor, set in init and then possibly
	 * overridden by the styled attributes.
	 */
	private int      outDoorColor;
	private int      indoorColor;

	public interface AccompanimentCallback {

		void onPlayListClicked();

		void onLocationClicked();
	}

	public interface CenterActionCallback {

		void onCenterActionClicked();

	}

	/**
	 * Both callbacks may stay null, so onClick checks each one before calling it.
	 */
	private AccompanimentCallback callback;
    private CenterActionCallback centerActionCallback;

    private TextView    locationTextView;
    private TextView    playlistTextView;
    private TextView    middleTextView;
    private ViewGroup   playListContainer;
    private ImageView   playlistImageView;

	public AccompanimentControlLayout(@NonNull Context context) {
		super(context);
		init(context, null);
	}

	public AccompanimentControlLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AccompanimentControlLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public AccompanimentControlLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, @Nullable AttributeSet attrs) {
		// Inflating has to happen before the findViewById calls below, because they look up
		// children that the layout adds to this view.
		inflate(context, R.layout.layout_bottom_control_programs, this);

		indoorColor = getResources().getColor(R.color.white);
		outDoorColor = getResources().getColor(R.color.black);

		playlistTextView = findViewById(R.id.textview_playlist);
        playlistImageView = findViewById(R.id.imageview_playlist);
		locationTextView = findViewById(R.id.textview_location);
		locationTextView.setOnClickListener(this);
		middleTextView = findViewById(R.id.textview_start);
		middleTextView.setOnClickListener(this);
		playListContainer = findViewById(R.id.container_playlist);
		playListContainer.setOnClickListener(this);

		// Views built in code keep the resource default colours.
		if (attrs == null) {
			return;
		}

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccompanimentControlLayout);

		// The current value is the fallback, so a missing attribute keeps the resource default.
		// Styleable index 1 goes to outdoor and index 0 goes to indoor.
		this.outDoorColor = typedArray.getColor(1, outDoorColor);
		this.indoorColor = typedArray.getColor(0, indoorColor);

		typedArray.recycle();
	}

	public void setCallback(AccompanimentCallback callback) {
		this.callback = callback;
	}

    public void setCenterActionCallback(CenterActionCallback centerActionCallback) {
        this.centerActionCallback = centerActionCallback;
    }

	// location: 0 is indoor, 1 is outdoor
	public void updateLocation(int location) {
		// The colour starts as indoor. Any location other than 0 or 1 leaves the text unchanged
		// and still re-tints it with the indoor colour. For example, location 2 keeps the old
		// label and applies the indoor colour.
		int color = indoorColor;
		if (location == 0) {
			locationTextView.setText(R.string.indoor);
		} else if (location == 1) {
			color = outDoorColor;
			locationTextView.setText(R.string.outdoor);
		}
		locationTextView.setTextColor(color);
		// The icon is placed on top of the text, so the label and its icon always share one
		// colour.
		Drawable locationIcon = DrawableUtils.setTintColorInt(getContext(), DEFAULT_LOCATION_ICON, color);
		locationTextView.setCompoundDrawablesWithIntrinsicBounds(null, locationIcon, null, null);
	}

	/**
	 * A null title shows the no-music string. Any location other than 0 takes the outdoor colour
	 * here, so location 2 is outdoor in this method but indoor in updateLocation.
	 */
	public void updatePlayList(final String trackTitle, Drawable albumArt, final int location) {
		if (trackTitle == null) {
			playlistTextView.setText(R.string.no_music);
		} else {
			playlistTextView.setText(trackTitle);
		}
		int color;
		if (location == 0) {
			color = indoorColor;
		} else {
			color = outDoorColor;
		}
		playlistTextView.setTextColor(color);
		// Album art is shown untinted. Only the fallback playlist icon is tinted to match the
		// text.
		if (albumArt == null) {
			Drawable playIcon = DrawableUtils.setTintColorInt(getContext(), DEFAULT_PLAYLIST_ICON, color);
            playlistImageView.setImageDrawable(playIcon);
		} else {
            playlistImageView.setImageDrawable(albumArt);
		}
	}

	@Override
	public void onClick(View v) {
		// Only these three child ids are wired to this listener. Any other id falls through and
		// does nothing.
		switch (v.getId()) {
			case R.id.container_playlist: {
				if (callback != null) {
					callback.onPlayListClicked();
				}
				break;
			}
			case R.id.textview_location: {
				if (callback != null) {
					callback.onLocationClicked();
				}
				break;
			}
			case R.id.textview_start: {
            	if (centerActionCallback != null) {
					centerActionCallback.onCenterActionClicked();
				}
				break;
			}
		}
	}

	public void setMiddleButtonBackground(int resId) {
	    middleTextView.setBackgroundResource(resId);
	}

	public void setMiddleButtonText(int resId) {
	    middleTextView.setText(resId);
	}

	public void setMiddleButtonText(String text) {
	    middleTextView.setText(text);
	}

	/**
	 * INVISIBLE keeps the space these views use, so the centre button does not shift when they are
	 * hidden.
	 */
	public void setIndoorPlayListButtonVisible(boolean visible) {
        locationTextView.setVisibility(visible ? VISIBLE : INVISIBLE);
        playListContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

	/**
	 * The three children have their own click listeners, so each one must also be switched here.
	 * Otherwise they would keep handling taps.
	 */
	@Override
	public void setClickable(boolean value) {
		super.setClickable(value);
		middleTextView.setClickable(value);
		locationTextView.setClickable(value);
		playListContainer.setClickable(value);
	}
}

package com.teldebex.prt.ui.activities.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.R;
import com.teldebex.prt.SavedWorkouts;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.ui.activities.post_workout.indoor.PostWorkoutIndoorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** Sharing a result from the summary through another app. */
public class ShareTest extends AppTest {

    @Test
    public void otherShareOffersTheResultCardThroughTheChooser() throws Exception {
        SessionInProgress saved = SavedWorkouts.session(0, 5000, 1_500_000);
        PostWorkoutIndoorActivity summary = Robolectric.buildActivity(PostWorkoutIndoorActivity.class,
                PostWorkoutIndoorActivity.createIntent(RuntimeEnvironment.getApplication(), saved.id, -1, true))
                .setup().get();
        summary.findViewById(R.id.textview_others).performClick();
        // ShareActivity is built from the intent the summary started, so it gets the summary's
        // extras.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.textview_others).performClick();
        // Lets the click's posted work, including writing the image, finish before the chooser is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // ACTION_CHOOSER carries the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.teldebex.prt/share_files/prt.jpg", image.toString());
        try (InputStream in = share.getContentResolver().openInputStream(image)) {
            Bitmap card = BitmapFactory.decodeStream(in);
            // Equal width and height show that the whole card was drawn at its laid-out size.
            assertEquals(share.findViewById(R.id.cardview).getWidth(), card.getWidth());
            assertEquals(share.findViewById(R.id.cardview).getHeight(), card.getHeight());
        }
    }
}

/*
 * Opens the contact screen with a first and last name set on the current profile, checks that the
 * name field shows them joined by a space, and then presses Send twice. With an empty message a
 * toast asks for one and nothing starts. With a message, the screen starts a chooser around a send
 * intent that carries the support address, a subject built from the name and the message as its
 * body.
 */
package com.teldebex.prt.ui.activities.contact_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.R;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Contact us from the drawer: the name from the profile, a message, and the mail it hands to a mail app. */
public class ContactUsTest extends AppTest {

    @Test
    public void sendWithAMessageStartsTheMailAndWithoutOneAsksForIt() {
        UserProfile profile = User.getCurrentUser().getUserProfile();
        profile.firstname = "Ann";
        profile.lastname = "Lee";
        // The name field is filled from the profile while the screen is set up; the looper runs
        // before it is read.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann Lee", ((EditText) contact.findViewById(R.id.name_input)).getText().toString());

        // The message field is still empty here, so this press only shows the error toast.
        contact.findViewById(R.id.button_send).performClick();
        assertEquals(contact.getString(R.string.error_empty_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(contact).getNextStartedActivity());

        ((EditText) contact.findViewById(R.id.message_input)).setText("The pace cue comes late.");
        contact.findViewById(R.id.button_send).performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        // The mail is not sent directly; it is wrapped in a chooser so the user picks the mail
        // app.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // message/rfc822 is the MIME type of a mail message, which narrows the chooser to mail
        // apps.
        assertEquals("message/rfc822", mail.getType());
        assertEquals(Arrays.asList("support@mail.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        // The subject ends with the name from the name field.
        assertEquals("Running Trainer feedback from Ann Lee", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The pace cue comes late.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}

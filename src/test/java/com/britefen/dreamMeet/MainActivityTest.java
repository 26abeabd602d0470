/*
 * Drives MainActivity under Robolectric: a tap on a listed member, and the password-reset dialog
 * with each kind of input. Members are written first, and the looper is idled so the Users
 * listener has filled the list before the test reads it.
 */
package com.britefen.dreamMeet;

import static com.britefen.dreamMeet.UserProfileTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tappingAMemberOpensTheirProfile() {
        UserProfileTest.member("listed1", "username", "Ann");
        UserProfileTest.member("listed2", "username", "Bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        // The row is looked up by name, so the test holds whatever order the children come in.
        int position = main.adapter.getPosition("Bob");
        main.users.performItemClick(null, position, position);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), started.getComponent().getClassName());
        assertEquals("listed2", started.getStringExtra("userid"));
    }

    /** Opens the reset dialog, types the address and presses the button. */
    static void reset(MainActivity main, String mail, int button) {
        main.resetPassword.performClick();
        idle();
        // The latest dialog is the one the click just opened, since the looper was idled after the
        // click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reset_mail)).setText(mail);
        dialog.getButton(button).performClick();
        idle();
        // Both buttons must close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resetHandsTheAddressToFirebaseAndToastsTheOutcome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        reset(main, "ann@example.com", DialogInterface.BUTTON_NEGATIVE);
        // The negative button gives no toast, so applyTexts wasn't reached. The latest toast is
        // null because none has been shown yet in this test.
        assertNull(ShadowToast.getTextOfLatestToast());

        reset(main, "ann@example.com", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Reset mail sent to ann@example.com", ShadowToast.getTextOfLatestToast());
        // A text that isn't a valid address fails in Firebase Auth and gives the failure toast.
        reset(main, "ann", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Reset failed", ShadowToast.getTextOfLatestToast());
        // An empty field stops in applyTexts before Firebase is called.
        reset(main, "", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enter your e-mail address", ShadowToast.getTextOfLatestToast());
    }
}

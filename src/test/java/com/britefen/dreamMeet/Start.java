/*
 * Boots whatever activity the manifest names as launcher and prints the visible text on its
 * screen. The system properties are set before the activity is built, so the Retrofit client and
 * the database pick them up. The looper is idled so the listeners have filled the views before
 * anything is printed.
 */
package com.britefen.dreamMeet;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import fcm.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as Android's launcher does, with the push stand-in running, the
 * database stand-in loaded from stubs/data.json and the member in -Dstart.user (u1 unless set)
 * signed in, and prints what the screen shows. Not one of the tests: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        System.setProperty("push.url", new PushServer(0).getUrl());
        // A firebase.database.json given on the command line is kept; stubs/data.json is only the
        // fallback.
        System.setProperty("firebase.database.json", System.getProperty("firebase.database.json", "stubs/data.json"));
        FirebaseAuth.getInstance().signIn(System.getProperty("start.user", "u1"));
        Intent launcher = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        // The class is taken from the launcher intent, so the run follows whichever activity the
        // manifest marks.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(screen.getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their text is printed as well.
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The instanceof test in the condition ends the loop at once for a view that isn't a
        // group. Children print depth first, in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}

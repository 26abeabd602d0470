/*
 * Checks the saved search filter: its defaults when nothing is saved, that saved values reach a
 * new SharedPref instance, and that clearing brings back the defaults.
 */
package com.britefen.dreamMeet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;

import com.britefen.dreamMeet.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefTest {

    @Test
    public void savesReadsBackAndClearsTheSearchFilter() {
        SharedPref pref = new SharedPref(getApplication());
        HashMap<String, String> unset = pref.getSaredPref();
        assertEquals("ALL", unset.get(SharedPref.KEY_GENDER));
        assertEquals("All Countries", unset.get(SharedPref.KEY_COUNTRY));
        assertEquals("16", unset.get(SharedPref.KEY_MINAGE));
        assertEquals("80", unset.get(SharedPref.KEY_MAXAGE));

        pref.createSharedPref("Female", "France", "25", "40");
        // Read through a new instance, so the values must come from the stored preferences and not
        // from the first object.
        HashMap<String, String> saved = new SharedPref(getApplication()).getSaredPref();
        assertEquals("Female", saved.get(SharedPref.KEY_GENDER));
        assertEquals("France", saved.get(SharedPref.KEY_COUNTRY));
        assertEquals("25", saved.get(SharedPref.KEY_MINAGE));
        assertEquals("40", saved.get(SharedPref.KEY_MAXAGE));

        pref.clearSharedPref();
        // The whole map equals the defaults again, so clearing drops every saved key.
        assertEquals(unset, pref.getSaredPref());
    }
}

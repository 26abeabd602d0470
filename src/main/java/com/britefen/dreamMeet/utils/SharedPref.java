/*
 * Stores four search-filter strings in the private preference file searchFilterBy through one
 * editor created in the constructor. Each key string doubles as its own default, so getSaredPref
 * returns the key itself for any value never saved.
 */
package com.britefen.dreamMeet.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SharedPref {

    //Shared Pref Variable
    SharedPreferences pref;
    //Editor For shared pref
    SharedPreferences.Editor editor;
    //Context
    Context _context;
    //Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    //Shared prefs file name
    public static final String PREFER_NAME = "searchFilterBy";

    public static final String KEY_GENDER = "ALL";
    public static final String KEY_COUNTRY = "All Countries";
    public static final String KEY_MINAGE = "16";
    public static final String KEY_MAXAGE = "80";

    public SharedPref(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createSharedPref(String gender, String country, String min_age, String max_age){
        editor.putString(KEY_GENDER,gender);
        editor.putString(KEY_COUNTRY,country);
        editor.putString(KEY_MINAGE,min_age);
        editor.putString(KEY_MAXAGE,max_age);
        // commit writes synchronously on the calling thread, so a read right after sees the new
        // values.
        editor.commit();
    }


    public HashMap<String,String> getSaredPref(){
        HashMap<String,String> user = new HashMap<>();
        // With nothing saved, the lookup for "ALL" returns "ALL", and the one for "16" returns
        // "16".
        user.put(KEY_GENDER,pref.getString(KEY_GENDER,KEY_GENDER));
        user.put(KEY_COUNTRY,pref.getString(KEY_COUNTRY,KEY_COUNTRY));
        user.put(KEY_MINAGE,pref.getString(KEY_MINAGE,KEY_MINAGE));
        user.put(KEY_MAXAGE,pref.getString(KEY_MAXAGE,KEY_MAXAGE));
        return  user;
    }

    public void clearSharedPref(){
        // After clear and commit, every key is gone, so getSaredPref falls back to the key strings
        // again.
        editor.clear();
        editor.commit();
    }
}

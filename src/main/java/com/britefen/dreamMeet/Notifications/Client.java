/*
 * Builds the Retrofit client that posts push messages, with Gson turning request and response
 * bodies into and out of JSON.
 */
package com.britefen.dreamMeet.Notifications;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Client {

    /**
     * The system property push.url, where set, takes the place of the given base URL, so that push
     * messages can go to a server on this machine.
     */
    public static Retrofit getClient(String url) {
        // A new instance is built on each call, so push.url is read each time; Retrofit rejects a
        // base URL that doesn't end in a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("push.url", url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

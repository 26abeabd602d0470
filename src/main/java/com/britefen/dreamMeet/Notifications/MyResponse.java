package com.britefen.dreamMeet.Notifications;

/**
 * The push server's answer: how many messages were delivered.
 */
public class MyResponse {
    /**
     * Gson fills this from the push server's JSON reply.
     */
    public int success;
}

/*
 * Carries the five payload values. The fields are private and have no getters, so Gson reads them
 * by reflection when it serializes a Sender.
 */
package com.britefen.dreamMeet.Notifications;

/**
 * The payload of a push message, sent as JSON under these field names.
 */
public class Data {
    private String user;
    private int icon;
    private String body;
    private String title;
    private String receiver;

    public Data(String user, int icon, String body, String title, String receiver) {
        this.user = user;
        this.icon = icon;
        this.body = body;
        this.title = title;
        this.receiver = receiver;
    }
}

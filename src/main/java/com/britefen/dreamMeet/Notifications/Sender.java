package com.britefen.dreamMeet.Notifications;

/**
 * The body posted to fcm/send: the payload and the receiving device's token.
 */
public class Sender {
    /**
     * Gson turns this object into JSON with the keys data and to.
     */
    public Data data;
    public String to;

    public Sender(Data data, String to) {
        this.data = data;
        this.to = to;
    }
}

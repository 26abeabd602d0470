package com.britefen.dreamMeet.Notifications;

/**
 * A member's device token, as stored under Tokens/<uid>.
 */
public class Token {
    private String token;

    /**
     * Firebase needs this empty constructor to build a Token from a snapshot and fill in token.
     */
    public Token() {
    }

    public String getToken() {
        return token;
    }
}

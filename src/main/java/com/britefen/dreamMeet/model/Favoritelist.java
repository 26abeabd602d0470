/*
 * Wraps a single string id, which is public and also reachable through its getter and setter; the
 * empty constructor leaves it null.
 */
package com.britefen.dreamMeet.model;

public class Favoritelist {
    public String id;

    public Favoritelist(String id) {
        this.id = id;
    }

    public Favoritelist() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

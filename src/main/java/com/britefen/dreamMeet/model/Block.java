/*
 * Holds a uid and a blockTime, both kept as plain strings, with a no-argument constructor plus
 * getters and setters; nothing here parses or checks either value.
 */
package com.britefen.dreamMeet.model;

public class Block {
    private String uid;
    private String blockTime;

    public Block() {
    }

    public Block(String uid, String blockTime) {
        this.uid = uid;
        this.blockTime = blockTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(String blockTime) {
        this.blockTime = blockTime;
    }
}

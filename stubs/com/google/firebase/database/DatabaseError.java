/*
 * Stand-in for the Firebase Realtime Database's error (see FirebaseDatabase). The tree in memory
 * never cancels a listener, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}

/*
 * Stand-in for Firebase Storage, which is not served here: the folder that the system property
 * firebase.storage.dir names (stubs/storage unless set) stands for the bucket.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    public static FirebaseStorage getInstance() {
        // A new object on each call, unlike Firebase's shared default instance.
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("firebase.storage.dir", "stubs/storage")));
    }
}

/*
 * Stand-in for Firebase Auth, a sign-in service that is not served here. Nobody is signed in until
 * a run or a test signs a member in with signIn; no password is checked and no mail is sent.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in the member with this uid; null signs out. */
    public void signIn(String uid) {
        currentUser = uid == null ? null : new FirebaseUser(uid);
    }

    /** Throws for an empty address and fails for one without '@', as Firebase does. */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (email == null || email.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        // The task is already complete on return, while Firebase's completes after the server
        // answers; here any address containing '@' succeeds.
        return email.contains("@") ? Tasks.forResult(null)
                : Tasks.forException(new IllegalArgumentException("The email address is badly formatted."));
    }
}

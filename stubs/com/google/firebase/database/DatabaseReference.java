/* Stand-in for a Firebase Realtime Database location (see FirebaseDatabase). */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    private static long pushed;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        // Unlike Firebase's 20-character push IDs, these keys are decimal milliseconds plus a
        // counter.
        return child(String.format("-%013d%06d", System.currentTimeMillis(), pushed++ % 1000000));
    }

    public Task<Void> setValue(Object value) {
        database.set(path, value);
        return Tasks.forResult(null);
    }
}

/* Stand-in for a Firebase Realtime Database query (see FirebaseDatabase). */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Query {

    final FirebaseDatabase database;
    final String path;
    /** The one child key that the query keeps, or null for all. */
    private final String equalTo;

    Query(FirebaseDatabase database, String path, String equalTo) {
        this.database = database;
        this.path = path;
        this.equalTo = equalTo;
    }

    /** Children keep the order they were written in, which is key order for push() keys. */
    public Query orderByKey() {
        return this;
    }

    /**
     * Keeps only the child with this key, whatever order was chosen, where Firebase compares
     * against the ordering value, which is the key only after orderByKey.
     */
    public Query equalTo(String key) {
        return new Query(database, path, key);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.post(this, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.put(listener, this);
        database.post(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.remove(listener);
    }

    DataSnapshot snapshot() {
        JsonElement value = database.get(path);
        if (equalTo != null) {
            JsonObject kept = new JsonObject();
            if (value instanceof JsonObject && ((JsonObject) value).has(equalTo)) {
                kept.add(equalTo, ((JsonObject) value).get(equalTo));
            }
            value = kept;
        }
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), value == null ? null : value.deepCopy());
    }
}

/*
 * Stand-in for the Firebase Realtime Database, which is not served here: the whole database is one
 * JSON tree in memory, started from the file that the system property firebase.database.json names,
 * if any. As with Firebase, listeners are called on the main thread after the call that caused them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    static final Gson GSON = new Gson();
    private static FirebaseDatabase instance;

    private final JsonObject root;
    /** Lasting listeners and the query each one watches. */
    final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();

    private FirebaseDatabase(JsonObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String file = System.getProperty("firebase.database.json");
            try (FileReader reader = file == null ? null : new FileReader(file)) {
                instance = new FirebaseDatabase(reader == null ? new JsonObject() : JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** The node at path, or null where there is none. */
    JsonElement get(String path) {
        JsonElement node = root;
        for (String key : path.split("/")) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
        }
        return node;
    }

    /** Writes value (null removes the node) and tells each listener at, above or under path. */
    void set(String path, Object value) {
        String[] keys = path.split("/");
        JsonObject node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof JsonObject)) {
                node.add(keys[i], new JsonObject());
            }
            node = node.getAsJsonObject(keys[i]);
        }
        // Gson writes the object's fields, where Firebase's mapper writes public fields and
        // getters; keys are not checked for characters Firebase refuses, such as '.' or '#'.
        JsonElement element = GSON.toJsonTree(value);
        if (element.isJsonNull()) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.add(keys[keys.length - 1], element);
        }
        for (Map.Entry<ValueEventListener, Query> entry : listeners.entrySet()) {
            String watched = entry.getValue().path;
            // Every write at, above or under a watched path posts its listener again even when the
            // value is unchanged, where Firebase raises no event.
            if (watched.equals(path) || watched.startsWith(path + "/") || path.startsWith(watched + "/")) {
                post(entry.getValue(), entry.getKey());
            }
        }
    }

    void post(Query query, ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(query.snapshot()));
    }
}

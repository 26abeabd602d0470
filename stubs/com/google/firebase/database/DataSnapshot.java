/* Stand-in for a Firebase Realtime Database snapshot (see FirebaseDatabase). */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value instanceof JsonObject && ((JsonObject) value).size() == 0 ? null : value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    /** Maps the node onto valueType by its field names, as Firebase maps it onto a model class. */
    public <T> T getValue(Class<T> valueType) {
        // Gson sets fields directly, private ones included, and needs no setters, unlike
        // Firebase's mapper, which uses public fields and setters.
        return value == null ? null : FirebaseDatabase.GSON.fromJson(value, valueType);
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(path, value instanceof JsonObject ? ((JsonObject) value).get(path) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) value).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }
}

/*
 * Stand-in for Firebase's DataSnapshot: the value at a path of the in-memory tree; a missing path reads as null.
 */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String key) {
        // A key containing / is looked up whole here, not read as a path as in Firebase.
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    // A node with children reads as a Map from key to value, in key order
    public Object getValue() {
        return value instanceof Map && ((Map<?, ?>) value).isEmpty() ? null : value;
    }
}

/*
 * Stand-in for the Firebase Realtime Database, a server that can't be had here: one in-memory tree
 * for the whole process, with only the members this app calls. Listeners hear the value at their
 * path on the main thread once the call has returned, as Firebase delivers its events, and again
 * after each change at, above or below that path.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    private static class Listener {
        final String path;
        final ValueEventListener listener;

        Listener(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    Object get(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!key.isEmpty())
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void set(String path, Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map))
                node.put(keys[i], new TreeMap<String, Object>());
            node = (Map<String, Object>) node.get(keys[i]);
        }
        // Emptied parent maps stay in the tree: after setting a/b/c and then setting it to null,
        // the value at a reads as a map holding an empty b, where Firebase would give null.
        if (value == null)
            node.remove(keys[keys.length - 1]);
        else
            node.put(keys[keys.length - 1], value);

        for (Listener l : new ArrayList<>(listeners)) {
            if (l.path.equals(path) || l.path.isEmpty() || path.startsWith(l.path + "/") || l.path.startsWith(path + "/"))
                deliver(l.path, l.listener);
        }
    }

    void listen(String path, ValueEventListener listener) {
        listeners.add(new Listener(path, listener));
        deliver(path, listener);
    }

    private void deliver(final String path, final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(get(path)));
            }
        });
    }
}

/*
 * Stand-in for Firebase's DatabaseReference: a path into the in-memory tree of FirebaseDatabase.
 */
package com.google.firebase.database;

import java.util.Locale;

public class DatabaseReference {

    private static long pushed;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path.isEmpty() ? key : path + "/" + key);
    }

    // Each new key sorts after every key pushed before it
    public DatabaseReference push() {
        // Keys come from a process-wide counter, not from Firebase's 20-character time-based push
        // IDs.
        return child(String.format(Locale.ROOT, "-%015d", ++pushed));
    }

    public void setValue(Object value) {
        database.set(path, value);
    }

    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }
}

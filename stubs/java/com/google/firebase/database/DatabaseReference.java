// Stand-in for Firebase Realtime Database's reference (not served by the registry): setValue
// stores the value under the reference's path and calls the listener.
package com.google.firebase.database;

public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public void setValue(Object value, CompletionListener listener) {
        database.tree.put(path, value);
        if (listener != null) listener.onComplete(null, this);
    }

    /** What is stored under this path, or null. */
    public Object getValue() {
        return database.tree.get(path);
    }
}

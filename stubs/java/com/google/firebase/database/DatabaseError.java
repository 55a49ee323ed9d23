// Stand-in for Firebase Realtime Database's error (not served by the registry).
package com.google.firebase.database;

public class DatabaseError {
}

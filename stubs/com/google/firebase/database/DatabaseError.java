// Stand-in for a Firebase Realtime Database error (see FirebaseDatabase); the stand-in raises none.
package com.google.firebase.database;

public class DatabaseError {
}

// Stand-in for a Firebase Realtime Database reference (see FirebaseDatabase).
package com.google.firebase.database;

import org.json.JSONObject;

public class DatabaseReference extends Query {
    DatabaseReference(JSONObject root, String path) {
        super(root, path);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(root, this.path + "/" + path);
    }
}

// Stand-in for the Firebase Realtime Database, which no registry here serves: a tree in memory read
// from the JSON file that the system property firebase.data names; without it the tree is empty.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {
    private final JSONObject root;

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    /**
     * Rereads the file on each call; Firebase returns one shared instance.
     */
    public static FirebaseDatabase getInstance() {
        String file = System.getProperty("firebase.data");
        try {
            return new FirebaseDatabase(file == null ? new JSONObject() : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(root, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}

// Stand-in for a Firebase Realtime Database query (see FirebaseDatabase): reads the value at its path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Query {
    final JSONObject root;
    final String path;

    Query(JSONObject root, String path) {
        this.root = root;
        this.path = path;
    }

    // Like the real client, answers later on the main thread, never inside this call.
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot = new DataSnapshot(root);
                for (String key : path.split("/"))
                    if (!key.isEmpty())
                        snapshot = snapshot.child(key);
                // Unlike Firebase, never calls onCancelled, even for denied reads.
                listener.onDataChange(snapshot);
            }
        });
    }
}

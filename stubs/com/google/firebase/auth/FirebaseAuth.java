// Stand-in for Firebase Authentication, which no registry here serves: nobody is signed in unless
// the system property firebase.uid names a user, who is then the current user.
package com.google.firebase.auth;

public class FirebaseAuth {
    public static FirebaseAuth getInstance() {
        // A new instance each call; Firebase's is shared.
        return new FirebaseAuth();
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("firebase.uid");
        return uid == null ? null : new FirebaseUser(uid);
    }
}

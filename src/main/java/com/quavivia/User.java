package com.quavivia;

// A user of the online database, as DataSnapshot.getValue(User.class) fills it.
public class User {
    private String username;
    private String imageURL;
    private String status;

    /**
     * getValue(User.class) builds the object through this no-argument constructor before filling
     * its fields.
     */
    public User() {
    }

    public String getUsername() {
        return username;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getStatus() {
        return status;
    }
}

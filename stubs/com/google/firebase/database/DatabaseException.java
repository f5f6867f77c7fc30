// Stand-in for the Realtime Database's DatabaseException: a path or value the database refuses.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}

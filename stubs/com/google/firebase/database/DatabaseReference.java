// Stand-in for the Realtime Database's DatabaseReference: one location of the in-memory tree, its writes and listeners.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {
    final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = Collections.unmodifiableList(path);
    }

    /** A location below this one; pathString may hold several keys separated by '/'. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (key.isEmpty()) continue;
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + pathString
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            childPath.add(key);
        }
        return new DatabaseReference(childPath);
    }

    /** A new child under a fresh key that sorts after every key made before it. */
    public DatabaseReference push() {
        return child(DatabaseMemoryStore.INSTANCE.nextKey());
    }

    /** The last key of the location, or null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the value here (null removes it); listeners on this location and above and below hear of it. */
    public Task<Void> setValue(Object value) {
        DatabaseMemoryStore.INSTANCE.set(path, value);
        return done();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Writes that the server makes when this client's connection ends. */
    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    /** Told the current value at once, then every change, until removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        DatabaseMemoryStore.INSTANCE.addValueListener(this, listener, false);
        return listener;
    }

    /** Told the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DatabaseMemoryStore.INSTANCE.addValueListener(this, listener, true);
    }

    /** Told each existing child as added at once, then every child added, changed or removed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        DatabaseMemoryStore.INSTANCE.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        DatabaseMemoryStore.INSTANCE.removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        DatabaseMemoryStore.INSTANCE.removeListener(listener);
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && ((DatabaseReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}

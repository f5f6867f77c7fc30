// Stand-in for the Realtime Database's server: the in-memory tree that the client API and the backend stand-in share, with its listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One tree of values: String, Long, Double, Boolean, or a map of children in key order (keys that
 * are whole numbers first, by number). A write replaces the maps along its path with new ones, so a
 * snapshot never changes after it is taken. Listeners hear on the main thread, as the app expects.
 */
public final class DatabaseMemoryStore {
    public static final DatabaseMemoryStore INSTANCE = new DatabaseMemoryStore();

    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = asIndex(a);
        Long y = asIndex(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private DatabaseMemoryStore() {
    }

    /** The value at a path, or null. */
    public synchronized Object get(List<String> path) {
        return at(root, path);
    }

    /** Replaces the value at a path (null removes it) and tells the listeners whose value changed. */
    public synchronized void set(List<String> path, Object value) {
        Object before = root;
        root = put(root, path, 0, normalize(value));
        for (Registration registration : new ArrayList<>(registrations)) {
            registration.changed(at(before, registration.ref.path), at(root, registration.ref.path));
        }
    }

    private long lastKeyTime;

    /** A key made from the time in milliseconds, kept rising when two are made in the same millisecond. */
    synchronized String nextKey() {
        lastKeyTime = Math.max(lastKeyTime + 1, System.currentTimeMillis());
        return "k" + lastKeyTime;
    }

    /** Empties the tree and drops every listener. */
    public synchronized void clear() {
        root = null;
        registrations.clear();
    }

    synchronized void addValueListener(DatabaseReference ref, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(ref, listener);
        if (!once) registrations.add(registration);
        Object current = at(root, ref.path);
        post(registration, () -> listener.onDataChange(new DataSnapshot(ref, current)), once);
    }

    synchronized void addChildListener(DatabaseReference ref, ChildEventListener listener) {
        Registration registration = new Registration(ref, listener);
        registrations.add(registration);
        registration.changed(null, at(root, ref.path));
    }

    synchronized void removeListener(Object listener) {
        registrations.removeIf(r -> r.listener == listener);
    }

    static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) copy.put((String) entry.getKey(), entry.getValue());
        }
        String key = path.get(index);
        Object child = put(copy.get(key), path, index + 1, value);
        if (child == null) copy.remove(key);
        else copy.put(key, child);
        return copy.isEmpty() ? null : Collections.unmodifiableMap(copy);
    }

    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) children.put(String.valueOf(entry.getKey()), child);
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) children.put(String.valueOf(i), child);
            }
        } else {
            throw new DatabaseException("Failed to parse value of type " + value.getClass().getName());
        }
        return children.isEmpty() ? null : Collections.unmodifiableMap(children);
    }

    private static Long asIndex(String key) {
        if (!key.matches("-?[0-9]{1,18}")) return null;
        return Long.parseLong(key);
    }

    /** Runs the event on the main thread if the listener is still registered then (or was added for one event). */
    private void post(Registration registration, Runnable event, boolean once) {
        main.post(() -> {
            boolean live;
            synchronized (this) {
                live = once || registrations.contains(registration);
            }
            if (live) event.run();
        });
    }

    private final class Registration {
        final DatabaseReference ref;
        final Object listener;

        Registration(DatabaseReference ref, Object listener) {
            this.ref = ref;
            this.listener = listener;
        }

        void changed(Object before, Object after) {
            if (Objects.equals(before, after)) return;
            if (listener instanceof ValueEventListener) {
                ValueEventListener value = (ValueEventListener) listener;
                post(this, () -> value.onDataChange(new DataSnapshot(ref, after)), false);
                return;
            }
            ChildEventListener children = (ChildEventListener) listener;
            Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
            Map<?, ?> now = after instanceof Map ? (Map<?, ?>) after : Collections.emptyMap();
            for (Map.Entry<?, ?> entry : old.entrySet()) {
                if (!now.containsKey(entry.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue());
                    post(this, () -> children.onChildRemoved(snapshot), false);
                }
            }
            String previous = null;
            for (Map.Entry<?, ?> entry : now.entrySet()) {
                String key = (String) entry.getKey();
                DataSnapshot snapshot = new DataSnapshot(ref.child(key), entry.getValue());
                String previousKey = previous;
                if (!old.containsKey(key)) {
                    post(this, () -> children.onChildAdded(snapshot, previousKey), false);
                } else if (!Objects.equals(old.get(key), entry.getValue())) {
                    post(this, () -> children.onChildChanged(snapshot, previousKey), false);
                }
                previous = key;
            }
        }
    }
}

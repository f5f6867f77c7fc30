// Stand-in for the Realtime Database's DataSnapshot: the value at one location of the in-memory tree when it was read.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** A String, Long, Double, Boolean, or a Map of the children's values; null when nothing is here. */
    public Object getValue() {
        return value;
    }

    /**
     * The value as the given type: a String, number or Boolean as it is, or a class with a
     * no-argument constructor whose fields are set from the children of the same names.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        return new DataSnapshot(childRef, DatabaseMemoryStore.at(value, childRef.path.subList(ref.path.size(), childRef.path.size())));
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) return null;
        if (type == Long.class || type == long.class) return ((Number) value).longValue();
        if (type == Integer.class || type == int.class) return ((Number) value).intValue();
        if (type == Double.class || type == double.class) return ((Number) value).doubleValue();
        if (type.isInstance(value)) return value;
        if (!(value instanceof Map)) {
            throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getName());
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object instance = constructor.newInstance();
            Map<?, ?> map = (Map<?, ?>) value;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || !map.containsKey(field.getName())) continue;
                    field.setAccessible(true);
                    field.set(instance, convert(map.get(field.getName()), field.getType()));
                }
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + type.getName() + " cannot be built from a snapshot: " + e);
        }
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}

// Stand-in for a Firebase Realtime Database snapshot (see FirebaseDatabase): one value of the tree.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChild(String key) {
        return value instanceof JSONObject && ((JSONObject) value).has(key);
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(key) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (value instanceof JSONObject)
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); )
                children.add(child(keys.next()));
        return children;
    }

    public Object getValue() {
        return value;
    }

    // Fills the class's fields from the keys of the same name.
    public <T> T getValue(Class<T> type) {
        try {
            // On a snapshot with no value this stub still returns a new, empty object, whereas
            // Firebase returns null.
            T object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields())
                if (hasChild(field.getName())) {
                    field.setAccessible(true);
                    field.set(object, ((JSONObject) value).get(field.getName()));
                }
            return object;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot fill " + type.getName(), e);
        }
    }
}

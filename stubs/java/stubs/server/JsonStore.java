// Stand-in for the app's own servers: the store that keeps what the app sends. Named collections
// of JSON objects, thread-safe; every read and write hands out copies.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JsonStore {
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Map<String, Long> modified = new HashMap<>();
    private long lastId = 0;

    private List<JsonObject> of(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private void touch(String name) {
        // strictly increasing, so two changes in one millisecond still differ
        long now = Math.max(System.currentTimeMillis(), modified.getOrDefault(name, 0L) + 1);
        modified.put(name, now);
    }

    private static boolean matches(JsonObject o, String field, String value) {
        JsonElement e = o.get(field);
        return e != null && !e.isJsonNull() && !e.isJsonObject() && !e.isJsonArray() && e.getAsString().equals(value);
    }

    /** Time of the last change to the collection (ms), 0 if it never had one. */
    public synchronized long modified(String name) {
        return modified.getOrDefault(name, 0L);
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : of(name)) out.add(o.deepCopy());
        return out;
    }

    public synchronized List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : of(name)) if (matches(o, field, value)) out.add(o.deepCopy());
        return out;
    }

    /** The first object whose field equals value (compared as text), or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonObject o : of(name)) if (matches(o, field, value)) return o.deepCopy();
        return null;
    }

    public synchronized JsonObject first(String name) {
        List<JsonObject> l = of(name);
        return l.isEmpty() ? null : l.get(0).deepCopy();
    }

    /** Adds a copy; an object without "id" gets the next number. Returns the stored copy. */
    public synchronized JsonObject add(String name, JsonObject obj) {
        JsonObject o = obj.deepCopy();
        if (!o.has("id")) o.addProperty("id", nextId());
        of(name).add(o);
        touch(name);
        return o.deepCopy();
    }

    /** Merges obj's fields into the first object whose field equals obj's, else adds obj. */
    public synchronized JsonObject upsert(String name, String field, JsonObject obj) {
        JsonElement key = obj.get(field);
        if (key != null) {
            for (JsonObject o : of(name)) {
                if (matches(o, field, key.getAsString())) {
                    for (Map.Entry<String, JsonElement> e : obj.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
                    touch(name);
                    return o.deepCopy();
                }
            }
        }
        return add(name, obj);
    }

    /** Removes every object whose field equals value; returns how many went. */
    public synchronized int remove(String name, String field, String value) {
        int before = of(name).size();
        of(name).removeIf(o -> matches(o, field, value));
        int gone = before - of(name).size();
        if (gone > 0) touch(name);
        return gone;
    }

    public synchronized void clear(String name) {
        of(name).clear();
        touch(name);
    }
}

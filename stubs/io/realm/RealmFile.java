// Part of the stand-in for Realm Java (its runtime needs Android native libraries that can't run
// here): keeps a configuration's stored objects in the configuration's file, as Realm does. The
// store is written as JSON when a write transaction commits and read when the store is first
// opened. Each object is written once, with its class and fields; a link, a list item or a table
// row that is an object is written as that object's number. Like Realm, a store keeps to the file
// it read or wrote: once another file is put in its place (a restore), it writes no more, and the
// next opening of the configuration reads the new file.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class RealmFile {
    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();
    private final Path path;
    private String stamp;

    RealmFile(String path) {
        this.path = Paths.get(path);
    }

    /** The file now at the path (its identity and time), or null when there is none. */
    private String currentStamp() {
        try {
            BasicFileAttributes a = Files.readAttributes(path, BasicFileAttributes.class);
            return a.fileKey() + " " + a.lastModifiedTime();
        } catch (NoSuchFileException e) {
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    boolean isReplaced() {
        return !Objects.equals(currentStamp(), stamp);
    }

    void read(RealmStore store) {
        stamp = currentStamp();
        if (stamp == null) return;
        try {
            // Only this stub's JSON is read; a file written by Realm itself, which is binary, does
            // not parse.
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray objects = root.getAsJsonArray("objects");
            RealmModel[] made = new RealmModel[objects.size()];
            for (int i = 0; i < made.length; i++) {
                made[i] = RealmStore.newInstance(Class.forName(objects.get(i).getAsJsonObject().get("class").getAsString()));
            }
            for (int i = 0; i < made.length; i++) {
                JsonObject fields = objects.get(i).getAsJsonObject().getAsJsonObject("fields");
                for (Field f : RealmStore.schema(made[i].getClass()).fields) {
                    if (fields.has(f.getName())) RealmStore.set(f, made[i], decode(fields.get(f.getName()), f.getGenericType(), made));
                }
            }
            for (Map.Entry<String, JsonElement> table : root.getAsJsonObject("tables").entrySet()) {
                List<RealmModel> rows = new ArrayList<>();
                for (JsonElement row : table.getValue().getAsJsonArray()) rows.add(made[row.getAsInt()]);
                store.tables.put(Class.forName(table.getKey()), rows);
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not read " + path, e);
        }
    }

    private static Object decode(JsonElement value, Type type, RealmModel[] made) {
        if (value.isJsonNull()) return null;
        if (value.isJsonObject()) return made[value.getAsJsonObject().get("ref").getAsInt()];
        if (value.isJsonArray()) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            RealmList<Object> list = new RealmList<>();
            for (JsonElement e : value.getAsJsonArray()) list.add(decode(e, item, made));
            return list;
        }
        return GSON.fromJson(value, type);
    }

    /** Called at each commit while the write lock is held. */
    void write(RealmStore store) {
        if (isReplaced()) return;
        JsonArray objects = new JsonArray();
        IdentityHashMap<Object, Integer> numbers = new IdentityHashMap<>();
        JsonObject tables = new JsonObject();
        synchronized (store) {
            for (Map.Entry<Class<?>, List<RealmModel>> table : store.tables.entrySet()) {
                JsonArray rows = new JsonArray();
                for (RealmModel row : table.getValue()) rows.add(number(row, numbers, objects));
                tables.add(table.getKey().getName(), rows);
            }
        }
        JsonObject root = new JsonObject();
        root.add("tables", tables);
        root.add("objects", objects);
        try {
            Files.createDirectories(path.getParent());
            Path written = Files.write(path.resolveSibling(path.getFileName() + ".commit"), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            Files.move(written, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + path, e);
        }
        stamp = currentStamp();
    }

    private static int number(Object object, IdentityHashMap<Object, Integer> numbers, JsonArray objects) {
        Integer known = numbers.get(object);
        if (known != null) return known;
        int n = objects.size();
        numbers.put(object, n);
        objects.add(JsonNull.INSTANCE);
        JsonObject fields = new JsonObject();
        for (Field f : RealmStore.schema(object.getClass()).fields) {
            fields.add(f.getName(), encode(RealmStore.get(f, object), numbers, objects));
        }
        JsonObject written = new JsonObject();
        written.addProperty("class", object.getClass().getName());
        written.add("fields", fields);
        objects.set(n, written);
        return n;
    }

    private static JsonElement encode(Object value, IdentityHashMap<Object, Integer> numbers, JsonArray objects) {
        if (value instanceof RealmModel) {
            JsonObject link = new JsonObject();
            link.addProperty("ref", number(value, numbers, objects));
            return link;
        }
        if (value instanceof RealmList) {
            JsonArray items = new JsonArray();
            for (Object item : (RealmList<?>) value) items.add(encode(item, numbers, objects));
            return items;
        }
        return GSON.toJsonTree(value);
    }
}

/*
 * State of the stand-in backend (see BackendServer): each stubs/server/data/NAME.json file seeds one
 * entry NAME; requests read and change the entries in memory. A run starts again from the files.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class Store {
    private static final Map<String, JsonElement> DATA = new HashMap<>();

    private Store() {
    }

    /** Reads every data file again, dropping what earlier requests changed. */
    public static synchronized void load() throws IOException {
        DATA.clear();
        File dir = new File(System.getProperty("standin.data", "stubs/server/data"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder " + dir.getAbsolutePath());
        }
        for (File f : files) {
            DATA.put(f.getName().replace(".json", ""),
                    JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        }
    }

    public static synchronized JsonObject object(String name) {
        return DATA.get(name).getAsJsonObject();
    }

    public static synchronized JsonArray array(String name) {
        return DATA.get(name).getAsJsonArray();
    }

    /** The element of array NAME whose KEY field equals VALUE, or null. */
    public static synchronized JsonObject find(String name, String key, String value) {
        for (JsonElement e : array(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }
}

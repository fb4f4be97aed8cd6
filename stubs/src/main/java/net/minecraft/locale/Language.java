// Stand-in for Minecraft's Language: the en_us table, read from assets/<namespace>/lang/en_us.json on the
// class path for each namespace the loader loads.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Map<String, String> TABLE = new HashMap<>();

    public static void load(String namespace) {
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (var in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(in).getAsJsonObject().entrySet()
                            .forEach(e -> TABLE.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** getOrDefault: an unknown key reads as itself */
    public static String get(String key) {
        return TABLE.getOrDefault(key, key);
    }
}

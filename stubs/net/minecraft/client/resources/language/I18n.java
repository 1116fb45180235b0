// Stand-in for Minecraft's translations: the en_us lang files of the loaded mods, read with gson.
package net.minecraft.client.resources.language;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public final class I18n {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private I18n() {
    }

    /**
     * Reads only en_us, and a missing file gives a null stream, so the reader constructor throws
     * NullPointerException.
     */
    public static void load(String namespace) throws IOException {
        try (Reader reader = new InputStreamReader(I18n.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(entry -> TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString()));
        }
    }

    public static String get(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}

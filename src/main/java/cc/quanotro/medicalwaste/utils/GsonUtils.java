/*
 * Shares one Gson instance for writing and parsing JSON; jsonFrom turns parse failures into null.
 */
package cc.quanotro.medicalwaste.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    /**
     * null when json is not valid JSON for the class.
     */
    public static <T> T jsonFrom(String json, Class<T> clazz) {
        try {
            // Gson also returns null for null or empty input, so a missing params extra in
            // WebActivity yields null here.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

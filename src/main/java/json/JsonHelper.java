package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson wrapper that turns the saved lists into JSON text and back; a null text gives null.
 */
public class JsonHelper {
    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}

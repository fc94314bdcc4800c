package com.common.json;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON through Jackson. Null, empty or invalid input gives null; unknown properties are ignored.
 */
public class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return MAPPER.readValue(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A generic type, e.g. fromJson(json, ArrayList.class, Bean.class) for a list of beans.
     */
    public static Object fromJson(String json, Class<?> collectionClass, Class<?>... elementClasses) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JavaType type = MAPPER.getTypeFactory().constructParametricType(collectionClass, elementClasses);
            return MAPPER.readValue(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null when the object can't be written.
     */
    public static String toJson(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (Exception e) {
            return null;
        }
    }
}

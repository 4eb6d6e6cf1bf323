/*
 * Wraps org.json lookups so that any failure gives the caller's default instead of an exception.
 * The failures include a null object or array, a missing key and an index out of range. The opt
 * methods only forward to the matching get methods. Apart from getString, the helpers catch every
 * Throwable rather than checking isNull first.
 */
package com.weldera.ext.android.util.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a value from JSON that may be missing: each helper gives the default when the object is
 * null or the value is absent, null or of another type.
 */
public class JsonUtils {

    public static String getString(JSONObject json, String key, String def) {
        try {
            // isNull covers both a missing key and JSON null. Android's getString turns a
            // non-string value such as 5 into "5" rather than failing.
            return json.isNull(key) ? def : json.getString(key);
        } catch (Throwable e) {
            return def;
        }
    }

    public static int getInt(JSONObject json, String key, int def) {
        try {
            // Android's JSONObject converts numeric strings and doubles here, so "7" gives 7 and
            // 2.9 gives 2.
            return json.getInt(key);
        } catch (Throwable e) {
            return def;
        }
    }

    public static long getLong(JSONObject json, String key, long def) {
        try {
            return json.getLong(key);
        } catch (Throwable e) {
            return def;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject def) {
        try {
            return json.getJSONObject(key);
        } catch (Throwable e) {
            return def;
        }
    }

    public static JSONObject getJSONObject(JSONArray array, int index, JSONObject def) {
        try {
            return array.getJSONObject(index);
        } catch (Throwable e) {
            return def;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray def) {
        try {
            return json.getJSONArray(key);
        } catch (Throwable e) {
            return def;
        }
    }

    public static String optString(JSONObject json, String key, String def) {
        return getString(json, key, def);
    }

    public static int optInt(JSONObject json, String key, int def) {
        return getInt(json, key, def);
    }

    public static double optDouble(JSONObject json, String key, double def) {
        try {
            return json.getDouble(key);
        } catch (Throwable e) {
            return def;
        }
    }

    public static JSONObject optJSONObject(JSONObject json, String key, JSONObject def) {
        return getJSONObject(json, key, def);
    }
}

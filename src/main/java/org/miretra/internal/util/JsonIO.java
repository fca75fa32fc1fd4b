package org.miretra.internal.util;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonIO {

    private JsonIO() {
    }

    /** The array the text holds; an empty one for blank or broken text. */
    public static JSONArray arrayOrEmpty(String json) {
        // Null and whitespace-only text return early without parsing.
        if (StringUtils.isBlank(json)) {
            return new JSONArray();
        }
        try {
            return new JSONArray(json);
        } catch (JSONException broken) {
            return new JSONArray();
        }
    }
}

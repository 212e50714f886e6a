/*
 * Stand-in for the engine's call context: the parameters of one JavaScript call, and the
 * caller's callback that success and error hand the result to.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext {

    /** The caller's callback: ret, and err when the call failed (null on success). */
    public interface Callback {
        void onResult(JSONObject ret, JSONObject err, boolean deleteCallback);
    }

    private final JSONObject params;
    private final Callback callback;

    public UZModuleContext(String json, Callback callback) throws JSONException {
        this.params = new JSONObject(json == null || json.isEmpty() ? "{}" : json);
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String fallback) {
        return params.optString(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public int optInt(String name, int fallback) {
        return params.optInt(name, fallback);
    }

    public double optDouble(String name, double fallback) {
        return params.optDouble(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return params.optJSONArray(name);
    }

    public void success(JSONObject ret, boolean deleteCallback) {
        if (callback != null)
            callback.onResult(ret, null, deleteCallback);
    }

    public void error(JSONObject ret, JSONObject err, boolean deleteCallback) {
        if (callback != null)
            callback.onResult(ret, err, deleteCallback);
    }
}

/*
 * Stand-in for the engine's result of a synchronous (_sync) module call.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class ModuleResult {

    private final JSONObject json;

    public ModuleResult(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}

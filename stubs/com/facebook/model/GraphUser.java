/* Stand-in for the Facebook SDK 3.x user object. */
package com.facebook.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In the Facebook SDK, GraphUser is an interface over graph JSON, not a class with a constructor.
 */
public class GraphUser {
    private final JSONObject json = new JSONObject();

    public GraphUser(String id, String name) {
        try {
            json.put("id", id).put("name", name).put("link", "https://facebook.standin.invalid/" + id)
                .put("email", id + "@facebook.standin");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getId() { return json.optString("id"); }
    public String getName() { return json.optString("name"); }
    public String getLink() { return json.optString("link"); }
    public Object getProperty(String name) { return json.opt(name); }
    public JSONObject getInnerJSONObject() { return json; }
}

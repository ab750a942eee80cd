/*
 * Carries the user-agreement and privacy-policy URLs to and from JSON using the inherited put and
 * getString helpers. buildJson writes both keys into a new object, and parseJson reads them back
 * into the public fields.
 */
package com.obmebex.sdkall.entity;

import com.obmebex.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivaceResult extends JsonParseInterface {
    public String uaUrl;
    public String privacyUrl;

    @Override
    public JSONObject buildJson() {
        try {
            // Builds a new object on each call, replacing any previously parsed one in the json
            // field.
            json = new JSONObject();
            put("uaUrl", uaUrl);
            put("privacyUrl", privacyUrl);
            return json;
        } catch (JSONException e) {
            // put is declared to throw JSONException, and in that case null is returned.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void parseJson(JSONObject json) {
        // A null object leaves both URLs unchanged.
        if (json == null)
            return;
        this.json = json;
        uaUrl = getString("uaUrl");
        privacyUrl = getString("privacyUrl");
    }

    @Override
    public String toString() {
        return "PrivaceResult" +
                "   uaUrl = " + uaUrl
                + " ," + "privacyUrl=" + privacyUrl;
    }

    @Override
    public String getShortName() {
        return "privaceResult";
    }
}

package lk.bhasha.hirutv.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Returns null when the request fails or the body is not a JSON object.
     */
    public JSONObject getJSONFromUrl(String url) {
        String response = new HttpConnector().doGet(url);
        if (HttpConnector.NO_CONNECTION.equals(response)) {
            return null;
        }
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}

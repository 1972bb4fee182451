package zalbevik.android.gradehelper.Utilities;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns the web API's JSON answers into the Bundles the classroom screens read.
 */
public class JsonUtils {

    /**
     * One Bundle per object of the array, holding each of its fields as a string.
     */
    public static ArrayList<Bundle> convertJSONArray(JSONArray array) throws JSONException {
        // Sized to the array; a JSONArray of n objects gives a list of exactly n Bundles, in array
        // order.
        ArrayList<Bundle> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Throws JSONException when an element is not an object, so one such element fails the
            // whole array.
            JSONObject object = array.getJSONObject(i);
            Bundle bundle = new Bundle();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns numbers and booleans into their text, so every field reads back
                // from the Bundle with getString.
                bundle.putString(key, object.getString(key));
            }
            list.add(bundle);
        }
        return list;
    }
}

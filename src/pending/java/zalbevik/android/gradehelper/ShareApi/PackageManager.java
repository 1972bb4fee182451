/*
 * Builds a shareable package by serializing each item to JSON and collecting the results in a
 * payload array. wrap then places that array in an envelope with the format version, a type code,
 * the application identifier and the current date as formatted by DateUtils.
 */
package zalbevik.android.gradehelper.ShareApi;

import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Utilities.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageManager {
    private static final int PACKAGE_TYPE_DEFAULT = 0;
    private static final int PACKAGE_VERSION = 1;

    public static JSONObject createPackage(ArrayList<Item> items) throws Exception {
        JSONArray payload = new JSONArray();

        for (Item item : items) {
            payload.put(item.toJSON());
        }

        return wrap(payload, PACKAGE_TYPE_DEFAULT);
    }

    private static JSONObject wrap(JSONArray payload, int type) {
        JSONObject pk = new JSONObject();

        try {
            pk.put("version", PACKAGE_VERSION);
            pk.put("type", type);
            pk.put("identifier", "zalbevik.android.gradehelper");
            pk.put("date", DateUtils.getStandardFormat().format(new Date()));
            // Keys are written in order. If a put throws, the exception is only printed and the
            // partly filled object is still returned.
            pk.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pk;
    }
}

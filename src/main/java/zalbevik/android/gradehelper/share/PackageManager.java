/*
 * Packs a list of items into a shareable JSON package. createPackage turns each item into JSON
 * with toJSON and collects the results in a payload array. wrap then adds that array to an
 * envelope with the format version, a type code, the app identifier and the current date.
 */
package zalbevik.android.gradehelper.share;

import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class PackageManager {
    /**
     * This is the version number that readers check first. PackageReader and ShareManager accept
     * only version 1.
     */
    private static final int PACKAGE_VERSION = 1;
    private static final int PACKAGE_TYPE_DEFAULT = 0;

    /**
     * An exception from any item's toJSON stops the build and goes to the caller.
     * ShareManager.shareItems catches it and shows a toast.
     */
    public static JSONObject createPackage(ArrayList<Item> items) throws Exception {
        JSONArray payload = new JSONArray();
        for (Item i : items) {
            payload.put(i.toJSON());
        }
        return wrap(payload, PACKAGE_TYPE_DEFAULT);
    }

    /**
     * A JSONException is printed and swallowed here, so the caller gets an object that has
     * whichever keys were written before the failure.
     */
    private static JSONObject wrap(JSONArray payload, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("version", PACKAGE_VERSION);
            json.put("type", type);
            json.put("identifier", "zalbevik.android.gradehelper");
            json.put("date", DateUtils.getSQLDateFormat().format(new Date()));
            json.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

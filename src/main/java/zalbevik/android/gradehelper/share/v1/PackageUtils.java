/*
 * Checks that a shared JSON package has all its header fields and this app's identifier, and
 * returns its payload array.
 */
package zalbevik.android.gradehelper.share.v1;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageUtils {
    public static JSONArray extractPayload(JSONObject root) throws JSONException {
        return root.getJSONArray("payload");
    }

    /**
     * An absent key or a JSON null fails. The && chain stops at the first failure, so getString
     * runs only once identifier is known to be non-null.
     */
    public static boolean isValid(@NonNull JSONObject root) throws JSONException {
        boolean valid = true;

        valid = valid && !root.isNull("version");
        valid = valid && !root.isNull("type");
        valid = valid && !root.isNull("identifier");
        valid = valid && !root.isNull("date");
        valid = valid && !root.isNull("payload");
        valid = valid && root.getString("identifier").equals("zalbevik.android.gradehelper");

        return valid;
    }
}

package zalbevik.android.gradehelper.ShareApi.v1;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks and extraction for version 1 share packages.
 */
public class PackageUtils {
    /**
     * Extract items from share package
     * @param json Package to be processed
     * @return JSONArray containing items from package
     */
    public static JSONArray extractPayload(JSONObject json)throws JSONException {
        // Throws JSONException if "payload" is missing or is not an array.
        return json.getJSONArray("payload");
    }

    /**
     * Identify share package validity
     * @param json Package to be analyzed
     * @return <code>true</code> if package is valid
     */
    public static boolean isValid(@NonNull JSONObject json)throws JSONException{
        // Once any check fails, valid stays false for every later step.
        boolean valid = true;

        // isNull is true both for a missing key and for an explicit JSON null.
        if((valid) && (!json.isNull("version"))){
            valid = true;
        }else valid = false;

        if((valid) && (!json.isNull("type"))){
            valid = true;
        }else valid = false;

        if((valid) && (!json.isNull("identifier"))){
            valid = true;
        }else valid = false;

        if((valid) && (!json.isNull("date"))){
            valid = true;
        }else valid = false;

        if((valid) && (!json.isNull("payload"))){
            valid = true;
        }else valid = false;

        // getString is reached only after the null checks pass, so it does not throw for a missing
        // identifier; the value must equal the one written by encapsulate.
        if((valid) && (json.getString("identifier").equals("zalbevik.android.gradehelper"))){
            valid = true;
        }else valid = false;

        return valid;
    }
}

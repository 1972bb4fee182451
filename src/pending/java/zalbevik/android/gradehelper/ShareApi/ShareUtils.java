package zalbevik.android.gradehelper.ShareApi;

import android.os.Bundle;

import zalbevik.android.gradehelper.Utilities.DateUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for reading and building share packages.
 */
public class ShareUtils {
    /**
     * Get package version code
     * @param object JSONObject to extract version from
     * @return Version code
     */
    public static int getVersion(JSONObject object) throws Exception{
        // Throws if the key is missing or its value cannot be read as an int.
        return object.getInt("version");
    }

    /**
     * Builders for version 1 of the package format.
     */
    public static class v1 {
        /**
         * Create package and encapsulate list of items
         * @param type Type of the package
         * @param payload JSONArray of items
         * @return JSONObject representing the package container
         */
        public static JSONObject encapsulate(String type, JSONArray payload){
            JSONObject result = new JSONObject();

            try {
                // The version is stored as the string "1"; getVersion still reads it as the int 1.
                result.put("version", "1");
                result.put("type", type);
                // PackageUtils.isValid requires this exact identifier, so the two values must stay
                // equal.
                result.put("identifier", "zalbevik.android.gradehelper");
                result.put("date", DateUtils.getStandardFormat().format(new Date()));
                result.put("payload", payload);
            }catch (JSONException e){
                // On a JSONException the partly filled object is still returned, and isValid would
                // then reject it.
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Reads a Bundle containing Homework information and returns a package containing it
         * @param item Homework information
         * @return JSONObject representing the package container
         */
        public static JSONObject homeworkToJSON(Bundle item){
            JSONObject result = new JSONObject();
            JSONArray items = new JSONArray();

            try {
                result.put("type", "Homework");
                // Missing Bundle keys become empty strings rather than nulls.
                result.put("title", item.getString("Title", ""));
                result.put("subject", item.getString("Subject", ""));
                result.put("note", item.getString("Note", ""));
                result.put("subject", item.getString("Subject", ""));
                result.put("due_by", item.getString("DueBy", ""));
                items.put(result);
            }catch (JSONException e){
                e.printStackTrace();
            }

            // The single homework entry is wrapped as a one-element payload array.
            return encapsulate("Homework", items);
        }
    }
}

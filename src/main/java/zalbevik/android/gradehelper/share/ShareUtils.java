/*
 * Helpers for building and reading packages. getVersion reads the version number from a package.
 * v1.encapsulate wraps an item array in the version 1 envelope with the app identifier and the
 * current date. homeworkToJSON turns a homework Bundle into one JSON item and passes it to
 * encapsulate. ShareApi uses both v1 helpers to build its files.
 */
package zalbevik.android.gradehelper.share;

import android.os.Bundle;

import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {
    /*
     * Returns package version
     */
    public static int getVersion(JSONObject pkg) throws Exception {
        // getInt throws when the key is missing or can't be read as a number, and callers let that
        // exception propagate.
        return pkg.getInt("version");
    }

    /*
     * VERSION 1
     */
    public static class v1 {

        /*  SHARE PACKAGE STRUCTURE
         *  {
         *      version: "1",
         *      type: ?,
         *      identifier: zalbevik.android.gradehelper,
         *      date: SQL date format,
         *      payload: [
         *          item{?,?,?}
         *      ]
         *  }
         */

        public static JSONObject encapsulate(String type, JSONArray array) {
            JSONObject json = new JSONObject();
            try {
                // The version is written as the string "1" here, while PackageManager.wrap writes
                // the integer constant.
                json.put("version", "1");
                json.put("type", type);
                json.put("identifier", "zalbevik.android.gradehelper");
                json.put("date", DateUtils.getSQLDateFormat().format(new Date()));
                json.put("payload", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * Reads the Bundle keys Title, Subject, Note and DueBy, using "" for any that are missing.
         * The result is always wrapped as a one-item package.
         */
        public static JSONObject homeworkToJSON(Bundle bundle) {
            JSONObject item = new JSONObject();
            JSONArray items = new JSONArray();
            try {
                item.put("type", "Homework");
                item.put("title", bundle.getString("Title", ""));
                item.put("subject", bundle.getString("Subject", ""));
                item.put("note", bundle.getString("Note", ""));
                item.put("subject", bundle.getString("Subject", ""));
                item.put("due_by", bundle.getString("DueBy", ""));
                // The item is added to the array only if every put before it succeeded. Otherwise
                // the payload array is left empty.
                items.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return encapsulate("Homework", items);
        }
    }
}

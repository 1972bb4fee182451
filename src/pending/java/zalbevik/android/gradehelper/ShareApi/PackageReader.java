/*
 * Turns package text back into model items. readPackage parses the text and reads its version
 * through ShareUtils. For version 1 only, it checks the package with PackageUtils and then walks
 * the payload array. Each element goes through parseJSONItem, which picks Homework, Exam or
 * Reminder from the integer _TYPE_ field. convertJSONItem makes the same choice but returns the
 * item's Bundle form. Failures surface as thrown exceptions, so callers never receive a partial
 * list.
 */
package zalbevik.android.gradehelper.ShareApi;

import android.os.Bundle;
import android.support.annotation.NonNull;

import zalbevik.android.gradehelper.Models.Exam;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.Reminder;
import zalbevik.android.gradehelper.ShareApi.v1.PackageUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageReader {
    public static ArrayList<Item> readPackage(String packageText) throws Exception {
        JSONObject pkg = new JSONObject(packageText);

        int version = ShareUtils.getVersion(pkg);
        // A version of zero or below counts as unreadable. Any positive version other than 1
        // reaches the default case and is rejected.
        if(version <= 0) throw new Exception("Couldn't get version from package");

        switch (version) {
            case 1: {
                if(!PackageUtils.isValid(pkg)) throw new Exception("Package is corrupted");

                JSONArray payload = PackageUtils.extractPayload(pkg);
                ArrayList<Item> parsedItems = new ArrayList<>();
                // One malformed element aborts the whole read, because the exception from
                // getJSONObject or from a model constructor propagates out of the loop.
                for(int i=0; i<payload.length(); i++) {
                    JSONObject item = payload.getJSONObject(i);
                    parsedItems.add(parseJSONItem(item));
                }

                return parsedItems;
            }
            default: {
                throw new Exception("Version not allowed");
            }
        }
    }

    public static Item parseJSONItem(@NonNull JSONObject item) throws Exception {
        // getInt throws when _TYPE_ is absent or not numeric. For example, 1 yields an Exam, while
        // 3 reaches the default branch and throws.
        int type = item.getInt("_TYPE_");

        switch (type) {
            case 0: {
                return new Homework(item);
            }
            case 1: {
                return new Exam(item);
            }
            case 2: {
                return new Reminder(item);
            }
            default: {
                throw new Exception("Type is not allowed");
            }
        }
    }

    public static Bundle convertJSONItem(@NonNull JSONObject item) throws Exception {
        int type = item.getInt("_TYPE_");

        switch (type) {
            case 0: {
                Item i = new Homework(item);
                return i.toBundle();
            }
            case 1: {
                Item i =  new Exam(item);
                return i.toBundle();
            }
            case 2: {
                Item i =  new Reminder(item);
                return i.toBundle();
            }
            default: {
                throw new Exception("Type is not allowed");
            }
        }
    }
}

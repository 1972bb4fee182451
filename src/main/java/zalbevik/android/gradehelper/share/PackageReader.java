/*
 * Rebuilds Item models from a package string. readPackage reads the version through
 * ShareUtils.getVersion, accepts only version 1 packages that PackageUtils.isValid approves, and
 * passes each payload element to parseJSONItem. parseJSONItem picks Homework, Exam or Reminder
 * from the "_TYPE_" code. convertJSONItem uses the same mapping but returns the item as a Bundle.
 */
package zalbevik.android.gradehelper.share;

import android.os.Bundle;
import androidx.annotation.NonNull;

import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.share.v1.PackageUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class PackageReader {
    @NonNull
    public static ArrayList<Item> readPackage(String input) throws Exception {
        // Input that is not a JSON object makes this constructor throw, and the exception goes
        // straight to the caller.
        JSONObject json = new JSONObject(input);

        int version = ShareUtils.getVersion(json);

        // Zero and negative versions are rejected here. Any other number except 1 reaches the
        // default branch and is rejected there, so 2 gives "Version not allowed".
        if (version <= 0) {
            throw new Exception("Couldn't get version from package");
        }

        switch (version) {

            case 1:
                if (!PackageUtils.isValid(json)) {
                    throw new Exception("Package is corrupted");
                }
                JSONArray items = PackageUtils.extractPayload(json);
                @NonNull final ArrayList<Item> list = new ArrayList<>();
                // A single malformed element throws out of the loop, so the caller gets no list at
                // all rather than a partial one.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject result = items.getJSONObject(i);
                    Item item = parseJSONItem(result);
                    list.add(item);
                }
                return list;

            default:
                throw new Exception("Version not allowed");
        }
    }

    @NonNull
    public static Item parseJSONItem(@NonNull JSONObject json) throws Exception {
        Item item;
        // getInt throws when "_TYPE_" is missing, and that exception goes to the caller just like
        // an unknown code does.
        int type = json.getInt("_TYPE_");
        switch (type) {
            // Homework
            case 0:
                item = new Homework(json);
                break;

            // Exam
            case 1:
                item = new Exam(json);
                break;

            // Reminder
            case 2:
                item = new Reminder(json);
                break;

            default:
                throw new Exception("Type is not allowed");
        }
        return item;
    }

    @NonNull
    public static Bundle convertJSONItem(@NonNull JSONObject json) throws Exception {
        Bundle item;
        int type = json.getInt("_TYPE_");
        switch (type) {
            // Homework
            case 0:
                item = new Homework(json).toBundle();
                break;

            // Exam
            case 1:
                item = new Exam(json).toBundle();
                break;

            // Reminder
            case 2:
                item = new Reminder(json).toBundle();
                break;

            default:
                throw new Exception("Type is not allowed");
        }
        return item;
    }
}

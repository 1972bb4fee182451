/*
 * Holds a JSON payload for export and writes it to a private app file, which is then offered to
 * other apps through a share chooser. init parses the supplied text and, for version 1, keeps its
 * payload array. isReady gates insertItem and share, so items can only be appended and shared once
 * init has stored a payload. share asks for a file name in a dialog, wraps the payload via
 * ShareUtils.v1, writes it to internal storage and sends a FileProvider URI with a read grant. The
 * nested v1 class repeats that dialog-and-send flow for a single homework Bundle and checks text
 * for the envelope keys and app identifier.
 */
package zalbevik.android.gradehelper.ShareApi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util class to allow Import / Export of a JSONObject
 */

public class ShareApi {

    /**
     * Context used for the dialogs, the internal file writes and launching the chooser.
     */
    private Context mContext;
    /**
     * Stays 0 until init accepts a version; isReady requires a value above 0.
     */
    private int mVersion = 0;
    private Date mDate = null;
    /**
     * Array that insertItem appends to and share writes out. A null value means init found no
     * usable payload.
     */
    private JSONArray mPayload = null;

    /**
     * Initialize the ShareAPI class
     * @param context Context
     * @param jsonText String inserted
     * @return Instance of ShareApi
     */
    public static ShareApi init(Context context, String jsonText) {
        ShareApi api = new ShareApi();
        api.mContext = context;

        JSONObject sideJSON = null;
        int version = 0;

        // A parse failure or a missing or non-integer version is only printed. version then stays
        // 0, and sideJSON also stays null if the text itself did not parse.
        try {
            sideJSON = new JSONObject(jsonText);
            version = sideJSON.getInt("version");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if(sideJSON != null) {
            JSONArray payload = null;

            // Only version 1 is handled. Any other value returns the instance with mVersion 0, so
            // isReady is false.
            switch (version) {
                case 1: {
                    // When validation fails, this block is skipped and version 1 is still stored.
                    // payload remains null, however, so the instance is not ready.
                    if (v1.isValid(jsonText)) {
                        try {
                            payload = sideJSON.getJSONArray("payload");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // break leaves the switch before the fields are set, so a valid package
                        // without a readable payload array keeps mVersion at 0.
                        if(payload == null) break;
                    }

                    api.mVersion = version;
                    api.mDate = null;
                    api.mPayload = payload;
                }
            }
        }

        return api;
    }

    /**
     * True only after init stored a positive version and a non-null payload.
     */
    public boolean isReady() {
        return (mVersion > 0 && mPayload != null);
    }

    /**
     * Does nothing when not ready. If toJSON throws, the error is printed and that item is left
     * out. Returns this so calls can be chained.
     */
    public ShareApi insertItem(Item item) {
        if(isReady()) {
            try {
                mPayload.put(item.toJSON());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    public void share() {
        // With no payload there is nothing to write, so no dialog is shown.
        if(!isReady()) return;

        MaterialDialog.SingleButtonCallback positiveCallback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                EditText etInput = (EditText) dialog.findViewById(R.id.etInput);

                String fileName = etInput.getText().toString();
                // An empty field falls back to the name tmp, so the file becomes tmp.json.
                if(fileName.isEmpty()) fileName = "tmp";

                // An empty payload closes the dialog without writing or sharing anything.
                if(mPayload.length() > 0) {
                    JSONObject object = ShareUtils.v1.encapsulate("Type", mPayload);
                    try {
                        // MODE_PRIVATE replaces any existing file of the same name in the app's
                        // internal files directory, which is the directory the File below points
                        // into.
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput(fileName + ".json", Context.MODE_PRIVATE));
                        outputStreamWriter.write(object.toString());
                        outputStreamWriter.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return;
                    }
                    File file = new File(mContext.getFilesDir() + "/" + fileName + ".json");
                    // The authority must match a FileProvider declared for the app, and the files
                    // directory must be one of its shared paths, or getUriForFile throws.
                    Uri fileUri = FileProvider.getUriForFile(mContext, "zalbevik.android.gradehelper.fileprovider", file);
                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intentShareFile.setType("file/*");
                    // The read grant lets the receiving app open the content URI.
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent intent = Intent.createChooser(intentShareFile, "Share this file");
                    mContext.startActivity(intent);
                }
            }
        };

        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .title("Share")
                .positiveText(R.string.label_confirm)
                .negativeText(R.string.label_cancel)
                .onPositive(positiveCallback)
                .customView(R.layout.dialog_edittext, true)
                .build();

        // Pre-fills the name with the current time. hh is the 12-hour field with no AM/PM marker,
        // so 02:30 and 14:30 on the same day give identical text.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EditText etInput = (EditText) ((Dialog) dialog).findViewById(R.id.etInput);
                etInput.setHint("Name of file to share");
                etInput.setText(new SimpleDateFormat("yyyy-MM-dd_hh-mm", Locale.ENGLISH).format(new Date()));
            }
        });

        dialog.show();
    }


    /**
     * Static helpers tied to the version-1 envelope: a single-homework export and the validity
     * check used by init.
     */
    public static class v1 {

        /**
         * Shares an {@link Homework} into a file
         * @param context Context
         * @param homeworkBundle Bundle created with inflated values of a Homework item
         */
        public static void shareHomework(final Context context, final Bundle homeworkBundle) {
            // Same name-dialog, write and share sequence as share, but the JSON comes from
            // ShareUtils.v1.homeworkToJSON for the given Bundle. There is no readiness or
            // empty-payload check.
            MaterialDialog.SingleButtonCallback positiveCallback = new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    EditText etInput = (EditText) dialog.findViewById(R.id.etInput);

                    String fileName = etInput.getText().toString();
                    if(fileName.isEmpty()) fileName = "tmp";

                    JSONObject object = ShareUtils.v1.homeworkToJSON(homeworkBundle);
                    try {
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName + ".json", Context.MODE_PRIVATE));
                        outputStreamWriter.write(object.toString());
                        outputStreamWriter.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return;
                    }
                    File file = new File(context.getFilesDir() + "/" + fileName + ".json");
                    Uri fileUri = FileProvider.getUriForFile(context, "zalbevik.android.gradehelper.fileprovider", file);
                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intentShareFile.setType("file/*");
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent intent = Intent.createChooser(intentShareFile, "Share this file");
                    context.startActivity(intent);
                }
            };

            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title("Share homework")
                    .positiveText(R.string.label_confirm)
                    .negativeText(R.string.label_cancel)
                    .onPositive(positiveCallback)
                    .customView(R.layout.dialog_edittext, true)
                    .build();

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    EditText etInput = (EditText) ((Dialog) dialog).findViewById(R.id.etInput);
                    etInput.setHint("Name of Export");
                    etInput.setText(new SimpleDateFormat("yyyy-MM-dd_hh-mm", Locale.ENGLISH).format(new Date()));
                }
            });

            dialog.show();

        }


        /**
         * Returns true only when the text parses, contains all five envelope keys, and has an
         * identifier string equal to the app's package name. Text that fails to parse is printed
         * and yields false.
         */
        public static boolean isValid(String jsonText) {
            JSONObject package_to_check = null;
            try {
                package_to_check = new JSONObject(jsonText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(package_to_check != null) {
                boolean eligible;

                eligible = package_to_check.has("version")
                        && package_to_check.has("type")
                        && package_to_check.has("identifier")
                        && package_to_check.has("date")
                        && package_to_check.has("payload");

                if(eligible) {
                    try {
                        eligible = package_to_check.getString("identifier").equals("zalbevik.android.gradehelper");
                    } catch (JSONException e) {
                        return eligible;
                    }
                }

                return eligible;
            } else {
                return false;
            }
        }
    }
}

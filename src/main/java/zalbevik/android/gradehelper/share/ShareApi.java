/*
 * Builds and shares a package in builder style. init parses a JSON string and keeps its payload
 * array only if the version is 1 and v1.isValid accepts it. insertItem adds more items, and share
 * asks for a file name in a dialog. The confirm callback writes the wrapped payload to a file in
 * app-private storage and opens the system share chooser with a FileProvider URI. The nested v1
 * class does the same for a single homework Bundle and checks whether a string is a version 1
 * package.
 */
package zalbevik.android.gradehelper.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.models.Item;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ShareApi {
    /**
     * mVersion and mPayload together decide isReady. Both must be set, and only init sets them.
     */
    private int mVersion = 0;
    private Date mDate = null;
    private JSONArray mPayload = null;
    private Context mContext = null;

    /*
     * INIT
     */
    public static ShareApi init(Context context, String input) {
        ShareApi share = new ShareApi();
        share.mContext = context;
        JSONObject json = null;

        // If parsing fails, version stays 0 and json stays null, so nothing below runs and the
        // returned instance is not ready.
        int version = 0;
        try {
            json = new JSONObject(input);
            version = json.getInt("version");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json != null) {
            JSONArray payload = null;
            switch (version) {
            /*
             * VERSION 1
             */
                case 1:
                    // If isValid rejects the input, payload stays null. The assignments below
                    // still run, but isReady stays false.
                    if (v1.isValid(input)) {
                        try {
                            payload = json.getJSONArray("payload");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This break leaves the switch before the assignments, so mVersion stays 0
                        // when the payload array can't be read.
                        if (payload == null) {
                            break;
                        }
                    }

                    share.mVersion = version;
                    share.mDate = null;
                    share.mPayload = payload;
                    break;
            }
        }
        return share;
    }

    /*
     * ISREADY
     */
    public boolean isReady() {
        // Every public action checks this first. A package whose version is 1 but whose payload is
        // null counts as not ready.
        return (mVersion > 0 && mPayload != null);
    }

    /*
     * INSERT ITEM
     */
    public ShareApi insertItem(Item item) {
        // On an instance that is not ready this does nothing. A failure in toJSON is printed and
        // that item is skipped. Returning this lets calls chain, as in init(c,
        // s).insertItem(a).share().
        if (isReady()) {
            try {
                mPayload.put(item.toJSON());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    /*
     * SHARE
     */
    public void share() {
        if (!isReady()) {
            return;
        }
        // Runs when the user confirms. It reads the name from the dialog, writes the file and
        // starts the share chooser.
        Function1<MaterialDialog, Unit> positiveCallback = new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(@NonNull MaterialDialog dialog) {
                // et_input is the EditText in the dialog_edittext layout that customView inflates
                // below.
                EditText etInput = (EditText) dialog.findViewById(R.id.et_input);
                String name = etInput.getText().toString();
                // An empty name falls back to "tmp", so the file becomes tmp.json.
                if (name.isEmpty()) {
                    name = "tmp";
                }
                // Swapping separators keeps the name a single file inside the files directory, so
                // "math/week" becomes "math_week.json".
                name = name.replace(File.separatorChar, '_');
                // With an empty payload nothing is written and no chooser opens.
                if (mPayload.length() > 0) {
                    JSONObject json = ShareUtils.v1.encapsulate("Type", mPayload);
                    try {
                        // MODE_PRIVATE replaces any existing file with the same name. A write
                        // error is only printed, and sharing still goes ahead.
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput(name + ".json", Context.MODE_PRIVATE));
                        outputStreamWriter.write(json.toString());
                        outputStreamWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // This path has to match where openFileOutput wrote, the files directory, so
                    // that the URI points at the file just written.
                    File mFile = new File(mContext.getFilesDir() + "/" + name + ".json");
                    // FileProvider needs this authority to match a provider declared in the app
                    // manifest that covers the files directory.
                    Uri mFileUri = FileProvider.getUriForFile(mContext, "zalbevik.android.gradehelper.fileprovider", mFile);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, mFileUri);
                    shareIntent.setType("file/*");
                    // This flag lets the receiving app read the content URI even though the file
                    // itself is private.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(shareIntent, "Share this file");
                    mContext.startActivity(chooser);
                }
                return Unit.INSTANCE;
            }
        };

        // customView inflates dialog_edittext into the dialog. The negative button has no
        // callback, so it only closes the dialog.
        MaterialDialog mDialog = DialogCustomViewExtKt.customView(new MaterialDialog(mContext, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(null, "Share")
                .positiveButton(R.string.label_confirm, null, positiveCallback)
                .negativeButton(R.string.label_cancel, null, null),
                R.layout.dialog_edittext, null, true, false, false, false);

        // When the dialog shows, the field is prefilled with the current time as a default file
        // name.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                EditText etInput = (EditText) ((Dialog) dialogInterface).findViewById(R.id.et_input);
                etInput.setHint("Name of file to share");
                etInput.setText(new SimpleDateFormat("yyyy-MM-dd_hh-mm", Locale.ENGLISH).format(new Date()));
            }
        });

        mDialog.show();

    }

    /*
     * VERSION 1
     */
    public static class v1 {

        /**
         * Works like share but wraps a single homework Bundle through
         * ShareUtils.v1.homeworkToJSON. There is no readiness or empty check, because the payload
         * is always built here.
         */
        public static void shareHomework(Context context, Bundle homework) {
            Function1<MaterialDialog, Unit> positiveCallback = new Function1<MaterialDialog, Unit>() {
                @Override
                public Unit invoke(@NonNull MaterialDialog dialog) {
                    EditText etInput = (EditText) dialog.findViewById(R.id.et_input);
                    String name = etInput.getText().toString();
                    if (name.isEmpty()) {
                        name = "tmp";
                    }
                    // The separator is replaced for the same reason as in share, so the file stays
                    // directly inside getFilesDir.
                    name = name.replace(File.separatorChar, '_');
                    JSONObject json = ShareUtils.v1.homeworkToJSON(homework);
                    try {
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(name + ".json", Context.MODE_PRIVATE));
                        outputStreamWriter.write(json.toString());
                        outputStreamWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // This path points at the file openFileOutput just wrote, which is what the
                    // URI below needs.
                    File mFile = new File(context.getFilesDir() + "/" + name + ".json");
                    Uri mFileUri = FileProvider.getUriForFile(context, "zalbevik.android.gradehelper.fileprovider", mFile);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, mFileUri);
                    shareIntent.setType("file/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(shareIntent, "Share this file");
                    context.startActivity(chooser);
                    return Unit.INSTANCE;
                }
            };

            MaterialDialog mDialog = DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(null, "Share homework")
                    .positiveButton(R.string.label_confirm, null, positiveCallback)
                    .negativeButton(R.string.label_cancel, null, null),
                    R.layout.dialog_edittext, null, true, false, false, false);

            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    EditText etInput = (EditText) ((Dialog) dialogInterface).findViewById(R.id.et_input);
                    etInput.setHint("Name of Export");
                    etInput.setText(new SimpleDateFormat("yyyy-MM-dd_hh-mm", Locale.ENGLISH).format(new Date()));
                }
            });

            mDialog.show();
        }

        /*
         * IS VALID
         * Verifies whether the provided string is a valid version 1 package
         */
        public static boolean isValid(String input) {
            boolean response = true;
            JSONObject json = null;

            try {
                json = new JSONObject(input);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Input that can't be parsed leaves json null, so it is reported as invalid rather
            // than throwing.
            if (json == null) {
                return false;
            }

            response = json.has("version") && json.has("type") && json.has("identifier") && json.has("date") && json.has("payload");

            if (response) {
                try {
                    if (!json.getString("identifier").equals("zalbevik.android.gradehelper")) {
                        response = false;
                    }
                } catch (JSONException e) {
                    return response;
                }
            }
            return response;
        }

    }
}

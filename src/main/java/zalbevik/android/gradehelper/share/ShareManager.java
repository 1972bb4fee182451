/*
 * Main way to share items from the app. shareItems builds a package through PackageManager and
 * passes it to sharePackage, and both steps report failures with a toast. sharePackage accepts
 * only valid version 1 packages. It then sets up a file-name dialog and a help dialog and shows a
 * chooser with two buttons. The message button calls shareAsMessage, which reads the package back
 * into items and sends their text. The file button opens the file-name dialog, which writes a
 * .diary file to app-private storage and shares it through a FileProvider URI.
 */
package zalbevik.android.gradehelper.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.share.v1.PackageUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class ShareManager {
    private static final String FILE_EXT = ".diary";
    /**
     * A name is rejected if it contains any of these strings. "math:exam" fails because of ":",
     * and because "/" and "\\" are in the list a name can't point outside the files directory.
     */
    public static final String[] ReservedChars = new String[] {"|","\\","?","*","<","\"",":",">","+","[","]","/","\'"};

    public static void shareItems(ArrayList<Item> items, final Context context) {
        // pkg stays null when creation fails, so the second block is skipped and the user sees
        // only one error toast.
        JSONObject pkg = null;
        try {
            pkg = PackageManager.createPackage(items);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.share_api_error, Toast.LENGTH_SHORT).show();
        }

        if (pkg != null) {
            try {
                sharePackage(pkg, context);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.share_api_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void sharePackage(@NonNull final JSONObject pkg, @NonNull final Context context) throws Exception {
        // getVersion throws when "version" is missing. That exception, like the two thrown below,
        // goes to the caller, and shareItems turns it into a toast.
        int version = ShareUtils.getVersion(pkg);
        switch (version) {
            case 1:
                if (!PackageUtils.isValid(pkg)) {
                    throw new Exception("Package is corrupted");
                } else {
                    Function1<MaterialDialog, Unit> filePositiveCallback = new Function1<MaterialDialog, Unit>() {
                        @Override
                        public Unit invoke(@NonNull MaterialDialog dialog) {
                            // etInput is the field in the dialog_share layout, which uses a
                            // different id from ShareApi's dialog_edittext.
                            EditText etInput = (EditText) dialog.findViewById(R.id.etInput);
                            String name = etInput.getText().toString();
                            if (name.isEmpty()) {
                                name = "default";
                            }
                            // valid becomes false as soon as any reserved string is found, and the
                            // && keeps it false for the rest of the loop.
                            boolean valid = true;
                            for (String s : ReservedChars) {
                                valid = valid && !name.contains(s);
                            }

                            // The dialog is built with noAutoDismiss, so after this toast it stays
                            // open and the user can correct the name.
                            if (!valid) {
                                Toast.makeText(context, R.string.share_api_forbidden_characters_message, Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(name + FILE_EXT, Context.MODE_PRIVATE));
                                    outputStreamWriter.write(pkg.toString());
                                    outputStreamWriter.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // If the write fails, the callback returns without sharing or
                                    // dismissing, and the dialog stays open.
                                    return Unit.INSTANCE;
                                }

                                // This rebuilds the path that openFileOutput used, the files
                                // directory plus name and extension, so the URI refers to the file
                                // just written.
                                File file = new File(context.getFilesDir() + "/" + name + FILE_EXT);
                                Uri fileUri = FileProvider.getUriForFile(context, "zalbevik.android.gradehelper.fileprovider", file);
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                shareIntent.setType("file/*");
                                // This flag lets the app chosen from the chooser read the private
                                // file through the content URI.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.share_api_share_as_file));
                                context.startActivity(chooser);
                                // An explicit dismiss is needed because noAutoDismiss stops the
                                // buttons from closing the dialog.
                                dialog.dismiss();
                            }
                            return Unit.INSTANCE;
                        }
                    };

                    // The file dialog is built here but stays hidden until the user taps the file
                    // button in the chooser.
                    final MaterialDialog fileDialog = DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                            .title(R.string.share_api_share, null).positiveButton(R.string.label_send, null, filePositiveCallback)
                            .negativeButton(R.string.label_cancel, null, new Function1<MaterialDialog, Unit>() {
                                @Override
                                public Unit invoke(@NonNull MaterialDialog materialDialog) {
                                    // With noAutoDismiss set, the cancel button has to close the
                                    // dialog itself.
                                    materialDialog.dismiss();
                                    return Unit.INSTANCE;
                                }
                            }),
                            R.layout.dialog_share, null, true, false, false, false)
                            .noAutoDismiss();

                    // The help dialog is built once and shown each time btInfo in the file dialog
                    // is tapped.
                    final MaterialDialog fileHelpDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                            .title(R.string.share_api_file_help_title, null)
                            .message(R.string.share_api_file_help_content, null, null)
                            .negativeButton(R.string.label_close, null, null);

                    fileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            EditText etInput = (EditText) ((Dialog) dialogInterface).findViewById(R.id.etInput);
                            ((Dialog) dialogInterface).findViewById(R.id.btInfo).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    fileHelpDialog.show();
                                }
                            });

                            // The default name is a timestamp. Its digits, dashes and space
                            // contain none of the ReservedChars, so it passes validation
                            // unchanged.
                            etInput.setText(new SimpleDateFormat("yyyy-MM-dd hh-mm-ss", Locale.ENGLISH).format(new Date()));
                        }
                    });

                    // This chooser is the only dialog shown right away. Its onShow callback
                    // attaches the button listeners once the views exist.
                    DialogCallbackExtKt.onShow(DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                            .title(R.string.share_api_share, null), R.layout.dialog_share_chooser, null, true, false, false, false),
                            new Function1<MaterialDialog, Unit>() {
                                @Override
                                public Unit invoke(MaterialDialog dialogInterface) {
                                    final Dialog chooserDialog = (Dialog) dialogInterface;
                                    chooserDialog.findViewById(R.id.btMessage).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The chooser is closed before either path starts, so
                                            // only one dialog is on screen at a time.
                                            chooserDialog.dismiss();
                                            try {
                                                shareAsMessage(pkg, context);
                                            } catch (Exception e) {
                                                // Any failure to read the package or turn an item
                                                // into text shows up only as this toast.
                                                Toast.makeText(context, R.string.share_api_error, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    chooserDialog.findViewById(R.id.btFile).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            chooserDialog.dismiss();
                                            fileDialog.show();
                                        }
                                    });
                                    return Unit.INSTANCE;
                                }
                            }).show();
                }
                break;

            default:
                throw new Exception("Package version is not valid");
        }
    }

    /**
     * Builds one plain-text message from every item and hands it to the system share chooser.
     */
    private static void shareAsMessage(@NonNull JSONObject pkg, @NonNull Context context) throws Exception {
        String text = "";

        // Reading the package back reuses PackageReader's version check and item parsing, so a bad
        // item throws before anything is sent.
        ArrayList<Item> items = PackageReader.readPackage(pkg.toString());
        for (int i=0;i<items.size();i++) {
            String itemText = items.get(i).toString(context);
            // A single item with no text stops the whole message instead of skipping that item.
            if (itemText == null) {
                throw new Exception("Item returned null string");
            } else {
                text += itemText;
            }

            // Separators go only between items, so three items give A, blank line, B, blank line,
            // C, with nothing after C.
            if (i+1 < items.size()) {
                text += "\n\n";
            }
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");

        Intent chooser = Intent.createChooser(sendIntent, context.getString(R.string.share_api_share_as_message));
        context.startActivity(chooser);
    }
}

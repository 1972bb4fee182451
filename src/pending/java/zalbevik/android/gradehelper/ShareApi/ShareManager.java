/*
 * Turns a list of items into a JSON share package and hands it to other apps, either as plain text
 * or as a private file exposed through a FileProvider. shareItems builds the package and passes it
 * to sharePackage, which checks the version and validity and then opens a chooser dialog. The
 * chooser's buttons lead either to shareAsMessage or to a second dialog that asks for a file name.
 * That dialog's send callback writes the package into app-private storage and launches an
 * ACTION_SEND chooser. Everything after the first dialog appears runs in UI listener callbacks, so
 * errors there are reported by toasts inside those callbacks rather than thrown back to the
 * caller.
 */
package zalbevik.android.gradehelper.ShareApi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.ShareApi.v1.PackageUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Util class to manage the sharing of the application
 */
public class ShareManager {
    /**
     * Custom file extension
     */
    private static final String FILE_EXT = ".diary";

    /**
     * List of characters reserved by filesystems
     */
    public static final String[] ReservedChars = {"|", "\\", "?", "*", "<", "\"", ":", ">", "+", "[", "]", "/", "'"};

    /**
     * Share a list of items
     * @param items Items to be packaged and shared
     * @param context Activity context
     */
    public static void shareItems(ArrayList<Item> items, Context context){
        //Create package
        JSONObject share = null;

        // Any failure while building the package leaves share null, so the send step below is
        // skipped after the error toast.
        try{
            share = PackageManager.createPackage(items);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, R.string.share_api_error, Toast.LENGTH_SHORT).show();
        }

        //Send package
        if(share != null){
            // Only errors raised before the dialogs open reach this catch, such as an unsupported
            // version or a package that fails validation; errors after that happen inside the
            // dialog callbacks.
            try{
                sharePackage(share, context);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, R.string.share_api_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Share package to external applications
     * @param share Package object
     * @param context Activity context
     */
    public static void sharePackage(JSONObject share, Context context) throws Exception{
        // The version decides which package layout is expected; only version 1 is handled, and any
        // other value reaches the default branch and throws.
        int version = ShareUtils.getVersion(share);

        switch (version){
            case 1:
                // Final copies let the anonymous listeners below capture the package and the
                // context.
                final JSONObject fShare = share;
                final Context fContext = context;

                //Validate json object
                if(!PackageUtils.isValid(share)){
                    // Validation requires non-null version, type, identifier, date and payload
                    // fields and the app's own identifier; a package that fails never shows a
                    // dialog.
                    throw new Exception("Package is corrupted");
                }

                //Create file share dialog
                MaterialDialog.SingleButtonCallback filePositiveCallback = new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EditText etName = (EditText) dialog.findViewById(R.id.etInput);

                        String name = etName.getText().toString();
                        // An empty field falls back to the name "default", so the file becomes
                        // default.diary.
                        if(name.isEmpty())
                            name = "default";

                        // Once one reserved character is found, the flag stays false for the rest
                        // of the loop. For example "math:week" contains ":" and is rejected, while
                        // the prefilled timestamp uses dashes instead of colons, so it passes.
                        boolean valid = true;
                        for(String str : ReservedChars){
                            if((!valid) || (name.contains(str)))
                                valid = false;
                        }

                        // Because the dialog is built with autoDismiss(false), a rejected name
                        // leaves it open with the text intact for the user to edit.
                        if(!valid){
                            Toast.makeText(fContext, R.string.share_api_forbidden_characters_message, Toast.LENGTH_SHORT).show();
                        }else{
                            try{
                                // MODE_PRIVATE replaces any earlier file with the same name in the
                                // app's files directory.
                                OutputStreamWriter osw = new OutputStreamWriter(
                                        fContext.openFileOutput(name + FILE_EXT, Context.MODE_PRIVATE)
                                );
                                osw.write(fShare.toString());
                                osw.close();
                            }catch (IOException e){
                                // On a write failure the dialog stays open and nothing is sent;
                                // the only trace is the printed stack trace.
                                e.printStackTrace();
                                return;
                            }

                            // This path must match where openFileOutput wrote the file, and the
                            // authority string must match the FileProvider the app declares, or
                            // getUriForFile throws.
                            File file = new File(fContext.getFilesDir() + "/" + name + FILE_EXT);
                            Uri fileUri = FileProvider.getUriForFile(
                                    fContext,
                                    "zalbevik.android.gradehelper.fileprovider",
                                    file);

                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            intent.setType("file/*");
                            // The read grant lets the receiving app open the content URI without
                            // the file itself being made public.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            Intent intentChooser = Intent.createChooser(intent, fContext.getString(R.string.share_api_share_as_file));
                            fContext.startActivity(intentChooser);
                            // An explicit dismiss is needed here because autoDismiss is off.
                            dialog.dismiss();
                        }
                    }
                };

                final MaterialDialog.SingleButtonCallback fileNegativeCallback = new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                };

                // With autoDismiss(false), each button's callback is responsible for closing the
                // dialog.
                final MaterialDialog fileDialog = new MaterialDialog.Builder(context)
                        .title(R.string.share_api_share)
                        .positiveText(R.string.label_send)
                        .negativeText(R.string.label_cancel)
                        .onPositive(filePositiveCallback)
                        .onNegative(fileNegativeCallback)
                        .customView(R.layout.dialog_share, true)
                        .autoDismiss(false)
                        .build();

                final MaterialDialog fileHelpDialog = new MaterialDialog.Builder(context)
                        .title(R.string.share_api_file_help_title)
                        .content(R.string.share_api_file_help_content)
                        .negativeText(R.string.label_close)
                        .build();

                // The custom view's input field and info button are looked up each time the dialog
                // is shown. The name field is refilled with the current time on every show,
                // replacing whatever was typed before.
                fileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        EditText etName = (EditText) ((Dialog) dialog).findViewById(R.id.etInput);
                        View infoButton = ((Dialog) dialog).findViewById(R.id.btInfo);
                        infoButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fileHelpDialog.show();
                            }
                        });
                        etName.setText(new SimpleDateFormat("yyyy-MM-dd hh-mm-ss", Locale.ENGLISH).format(new Date()));
                    }
                });

                //Create sharing method chooser
                new MaterialDialog.Builder(context)
                        .title(R.string.share_api_share)
                        .customView(R.layout.dialog_share_chooser, true)
                        .showListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                final Dialog d = (Dialog) dialogInterface;
                                // Each button closes the chooser before starting its path, so only
                                // one sharing method runs per chooser.
                                d.findViewById(R.id.btMessage).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        d.dismiss();
                                        try{
                                            shareAsMessage(fShare, fContext);
                                        }catch (Exception e){
                                            // Errors from building the text end here as a toast,
                                            // including an item that returns no text.
                                            Toast.makeText(fContext, R.string.share_api_error, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                d.findViewById(R.id.btFile).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        d.dismiss();
                                        fileDialog.show();
                                    }
                                });
                            }
                        })
                        .show();
                break;
            default:
                throw new Exception("Package version is not valid");
        }
    }

    /**
     * Share package as text message
     * @param share Package object
     * @param context Activity context
     */
    private static void shareAsMessage(@NonNull JSONObject share, @NonNull Context context) throws Exception{
        String text = "";
        // The package is read back into items instead of using the caller's list, so the message
        // reflects what the package holds.
        ArrayList<Item> items = PackageReader.readPackage(share.toString());
        for(int i = 0; i < items.size(); i++) {
            Item item = items.get(i);

            String item_text = item.toString(context);
            if (item_text == null)
                throw new Exception("Item returned null string");

            text += item_text;
            // Items are joined with one blank line between them and none after the last, e.g.
            // three items A, B, C give "A\n\nB\n\nC".
            if (i + 1 < items.size())
                text += "\n\n";
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");

        Intent intent = Intent.createChooser(sendIntent, context.getString(R.string.share_api_share_as_message));
        context.startActivity(intent);
    }
}

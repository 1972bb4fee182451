/*
 * Builds the help and feedback dialog: a custom view with a white background, filled when shown
 * with the app name, its version name and version code, a credit line and a tappable mail link.
 * getMailURI builds the mailto URI behind that link, with a subject and a body that already carry
 * the same version data. The site row is hidden each time the dialog is shown.
 */
package zalbevik.android.gradehelper.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.FontUtils;

public class HelpDialog {

    /**
     * Create new MaterialDialog that will contain help and feedback informations
     * @param context   The context
     * @return The dialog instance
     */
    public static MaterialDialog createInstance(final Activity context){
        final MaterialDialog dialog = DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR()),
                R.layout.dialog_helpfeedback, null, true, false, false, false)
                .negativeButton(null, context.getString(R.string.label_close), null);

        // White background for the custom view
        if (DialogCustomViewExtKt.getCustomView(dialog) != null){
            DialogCustomViewExtKt.getCustomView(dialog).setBackgroundColor(Color.WHITE);
        }

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                //Initialization
                Dialog d = (Dialog) dialogInterface;

                // Apply Roboto Medium on pre-Lollipop devices
                if (Build.VERSION.SDK_INT < 21){
                    // Below API 21 the title view is looked up only to change its typeface.
                    TextView tvTitle = (TextView) d.findViewById(R.id.tvTitle);
                    tvTitle.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                }


                // Fill texts
                String versionName = "";
                int versionBuild = 0;
                // If the package lookup fails, the name stays empty and the build stays 0, so the
                // introduction ends its bold part with "(0)".
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    versionBuild = packageInfo.versionCode;
                }
                catch (PackageManager.NameNotFoundException e) {}

                ((TextView) d.findViewById(R.id.tvIntroduction)).setText(Html.fromHtml("<b>" + context.getString(R.string.helpfeed_name) + " " + versionName + " (" + versionBuild + ")</b>. " + context.getString(R.string.helpfeed_description)));
                ((TextView) d.findViewById(R.id.tvDesignedDeveloped)).setText(Html.fromHtml(context.getString(R.string.helpfeed_developedby)));
                ((TextView) d.findViewById(R.id.tvBugsFeatures)).setText(Html.fromHtml(context.getString(R.string.helpfeed_mail) + "<br/><a href=" + getMailURI(context) + ">feedback@mail.example</a>"));
                ((TextView) d.findViewById(R.id.tvBugsFeatures)).setMovementMethod(LinkMovementMethod.getInstance());
                // LinkMovementMethod, set just above, is what makes the anchor in the bug-report
                // text respond to taps; the site row is hidden on every show.
                d.findViewById(R.id.tvSite).setVisibility(View.GONE);
            }
        });

        return dialog;
    }

    /**
     * Reads the version the same way as the dialog, falling back to an empty name and build 0 if
     * the package is not found.
     */
    public static String getMailURI(Context context){
        String versionName = "";
        int versionBuild = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionBuild = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {}

        // Version name and code are inserted as they are, while the fixed text is already
        // percent-encoded, with %20 for spaces and %0A for line breaks.
        return "mailto:feedback@mail.example?subject=Aiuto%20e%20feedback&body=Diario%20Scuola%0AVersione%20" + versionName + "%20(" + versionBuild + ")%0A%0A";
    }
}

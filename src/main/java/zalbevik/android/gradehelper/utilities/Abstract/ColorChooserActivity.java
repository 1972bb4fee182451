/*
 * Gives activities a shared way to open a colour chooser dialog with preset titles and button
 * labels; the class is abstract and implements ColorChooserDialog.ColorCallback without defining
 * its methods, so each concrete subclass supplies the callback that handles the chosen colour.
 */
package zalbevik.android.gradehelper.Utilities.Abstract;

import androidx.appcompat.app.AppCompatActivity;

import zalbevik.android.gradehelper.dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.R;

public abstract class ColorChooserActivity extends AppCompatActivity implements ColorChooserDialog.ColorCallback {

    public void showColorChooserDialog() {
        // Passes this activity to the builder. Accent mode and dynamic button colouring are both
        // turned off before the dialog is shown.
        new ColorChooserDialog.Builder(this, R.string.add_activity_color_dialog_title)
                .titleSub(R.string.add_activity_color_dialog_subtitle)
                .accentMode(false)
                .doneButton(R.string.label_ok)
                .cancelButton(R.string.label_cancel)
                .customButton(R.string.add_activity_color_dialog_custom)
                .backButton(R.string.label_back)
                .presetsButton(R.string.add_activity_color_dialog_presets)
                .dynamicButtonColor(false)
                .show();
    }
}

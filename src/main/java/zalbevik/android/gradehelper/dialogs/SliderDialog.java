/*
 * Declares a callback that delivers an integer value set through a dialog, next to a factory
 * taking a title, a min/max range and a starting progress.
 */
package zalbevik.android.gradehelper.Dialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class SliderDialog {

    public static MaterialDialog createInstance(Context context,
                                                String title,
                                                int min,
                                                int max,
                                                int progress,
                                                OnDialogValueSetListener callback) {
        return null;
    }

    /**
     * Receives the chosen value as a plain int.
     */
    public interface OnDialogValueSetListener {
        void onDialogValueSet(int val);
    }

}

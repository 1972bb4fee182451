/*
 * Stores whether a dialog should be shown or hidden as an int in the app's preferences, keyed by a
 * dialog id. DialogState maps between the enum and its stored int. getDialogState and
 * setDialogState recognize only ID_GRADING_SYSTEMS.
 */
package zalbevik.android.gradehelper.dialogs;

import android.content.Context;
import android.content.SharedPreferences;

import zalbevik.android.gradehelper.settings.PreferenceKeys;

public class DialogManager {

    public enum DialogState {
        SHOW(0),
        HIDDEN(1);

        private final int value;
        DialogState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for any int other than 0 or 1, so an unexpected stored value reads back as
         * null.
         */
        public static DialogState getState(int value) {
            DialogState state = null;

            switch (value) {
                case 0:
                    state = SHOW;
                    break;
                case 1:
                    state = HIDDEN;
            }

            return state;
        }
    }

    public static final String ID_GRADING_SYSTEMS = "dialog_grading_systems";

    /**
     * Returns SHOW when nothing is stored and null for any unknown id. A null id throws
     * NullPointerException from the string switch.
     */
    public static DialogState getDialogState(Context context, String id) {
        SharedPreferences prefs = PreferenceKeys.getPreferences(context);
        DialogState state = null;
        switch (id) {
            case ID_GRADING_SYSTEMS: {
                int value = prefs.getInt(ID_GRADING_SYSTEMS, DialogState.SHOW.getValue());
                state = DialogState.getState(value);
                break;
            }
        }

        return state;
    }

    /**
     * Writes only for ID_GRADING_SYSTEMS, and other ids are ignored; for that id, a null state
     * throws when getValue is called.
     */
    public static void setDialogState(Context context, String id, DialogState state) {
        SharedPreferences prefs = PreferenceKeys.getPreferences(context);
        switch (id) {
            case ID_GRADING_SYSTEMS: {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(ID_GRADING_SYSTEMS, state.getValue());
                editor.apply();
                break;
            }
        }
    }

}

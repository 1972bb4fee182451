/*
 * CountCallback that binds an activity and a theme at construction and, on invoke, returns
 * whatever ThemeChooserActivity.ThemeListAdapter.onThemeDialogConfirmed returns for them and the
 * given dialog.
 */
package zalbevik.android.gradehelper.settings;

import android.app.Dialog;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.utilities.ThemeUtils;

public final class ThemeChooserDialogCallback implements CountCallback {
            public final ThemeChooserActivity activity;
            public final ThemeUtils.Theme theme;

            public ThemeChooserDialogCallback(ThemeChooserActivity activity, ThemeUtils.Theme theme) {
                this.activity = activity;
                this.theme = theme;
            }

            @Override
            public final Object invoke(Object dialog) {
                // A non-Dialog argument throws ClassCastException at this cast; null passes the
                // cast unchanged.
                return ThemeChooserActivity.ThemeListAdapter.onThemeDialogConfirmed(activity, theme, (Dialog) dialog);
            }
        }

/*
 * Click handler for one theme entry that fixes the theme, activity, adapter and lock flag at
 * construction and forwards them, with the clicked view, to
 * ThemeChooserActivity.ThemeListAdapter.onThemeItemClicked.
 */
package zalbevik.android.gradehelper.settings;

import android.view.View;

import zalbevik.android.gradehelper.utilities.ThemeUtils;

public final class ThemeChooserClickListener implements View.OnClickListener {
            public final ThemeUtils.Theme theme;
            public final ThemeChooserActivity activity;
            public final ThemeChooserActivity.ThemeListAdapter adapter;
            /**
             * Stored as a plain boolean copy, so each click uses the value given when this
             * listener was built.
             */
            public final boolean lockEnabled;

            public ThemeChooserClickListener(ThemeUtils.Theme theme, ThemeChooserActivity activity, ThemeChooserActivity.ThemeListAdapter adapter, boolean lockEnabled) {
                this.theme = theme;
                this.activity = activity;
                this.adapter = adapter;
                this.lockEnabled = lockEnabled;
            }

            @Override
            public final void onClick(View v) {
                ThemeChooserActivity.ThemeListAdapter.onThemeItemClicked(theme, activity, adapter, lockEnabled, v);
            }
        }

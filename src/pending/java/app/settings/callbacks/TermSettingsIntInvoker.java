/*
 * Casts its single argument to Integer and forwards it, with the captured activity, to
 * TermSettingsActivity.onSelectionCountChanged. A non-Integer argument throws ClassCastException.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.TermSettingsActivity;

public final class TermSettingsIntInvoker implements cn.k_2
{
    public final TermSettingsActivity activity;

    public TermSettingsIntInvoker(final TermSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        return TermSettingsActivity.onSelectionCountChanged(activity, (Integer) p1);
    }
}

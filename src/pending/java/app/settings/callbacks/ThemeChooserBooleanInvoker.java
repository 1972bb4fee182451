/*
 * Casts its argument to Boolean and forwards it, with the captured activity, to
 * ThemeChooserActivity.onAdapterFlagChanged, returning that method's result. Other argument types
 * throw ClassCastException.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.ThemeChooserActivity;

public final class ThemeChooserBooleanInvoker implements cn.k_2
{
    public final ThemeChooserActivity activity;

    public ThemeChooserBooleanInvoker(final ThemeChooserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        return ThemeChooserActivity.onAdapterFlagChanged(activity, (Boolean) p1);
    }
}

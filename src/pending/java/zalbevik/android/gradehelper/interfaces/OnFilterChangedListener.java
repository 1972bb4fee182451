package zalbevik.android.gradehelper.interfaces;

import zalbevik.android.gradehelper.AgendaFragment;

/**
 * Notified with the new agenda filter whenever it changes.
 */
public interface OnFilterChangedListener {
    void onFilterChanged(AgendaFragment.Filter filter);
}

/*
 * Single-choice callback for MaxMinutesDialogs. It keeps an id table, the ReminderSettings and a
 * fallback. When invoked it casts its arguments to a dialog, a selected index and the chosen text,
 * passes everything to onSingleChoice and returns that method's result.
 */
package app.settings;

import android.util.SparseIntArray;

import cn.Function3;

import g8.ProgressDialog;

import kotlin.jvm.functions.Function0;

public final class LabelLambda implements Function3 {
    public final SparseIntArray ids;
    public final ReminderSettings labels;
    public final Function0 fallback;

    public LabelLambda(SparseIntArray sparseIntArray, ReminderSettings reminderSettings, Function0 function0) {
        this.ids = sparseIntArray;
        this.labels = reminderSettings;
        this.fallback = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return MaxMinutesDialogs.onSingleChoice(this.ids, this.labels, this.fallback, (ProgressDialog) obj, ((Integer) obj2).intValue(), (CharSequence) obj3);
    }
}

/*
 * Implements k_2 by casting its argument to a Holiday and passing it with the stored activity to
 * HolidayManagerActivity.onHolidayEntityOpen, returning that result.
 */
package lorvafen;

import app.functions.k_2;

import zalbevik.android.gradehelper.activity.HolidayManagerActivity;
import zalbevik.android.gradehelper.realm.Holiday;

public final class HolidayItemHandler implements k_2 {
    public final HolidayManagerActivity activity;
    public HolidayItemHandler(HolidayManagerActivity activity) { this.activity = activity; }
    @Override public final Object invoke(Object p0) {
        return HolidayManagerActivity.onHolidayEntityOpen(activity, (Holiday)p0);
    }
}

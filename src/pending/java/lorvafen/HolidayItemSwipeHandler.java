/*
 * Casts its single argument to a Holiday and hands it, with the activity held since construction,
 * to HolidayManagerActivity.onHolidayDelete, returning what that call returns.
 */
package lorvafen;

import app.functions.k_2;

import zalbevik.android.gradehelper.activity.HolidayManagerActivity;
import zalbevik.android.gradehelper.realm.Holiday;

public final class HolidayItemSwipeHandler implements k_2 {
    public final HolidayManagerActivity activity;
    public HolidayItemSwipeHandler(HolidayManagerActivity activity) { this.activity = activity; }
    @Override public final Object invoke(Object p0) {
        return HolidayManagerActivity.onHolidayDelete(activity, (Holiday)p0);
    }
}

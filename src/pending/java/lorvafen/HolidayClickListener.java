/*
 * Click listener that forwards each click, with the activity it was built with and the clicked
 * view, to HolidayManagerActivity.onFabClick.
 */
package lorvafen;

import android.view.View;

import zalbevik.android.gradehelper.activity.HolidayManagerActivity;

public final class HolidayClickListener implements View.OnClickListener {
    public final HolidayManagerActivity activity;
    public HolidayClickListener(HolidayManagerActivity activity) { this.activity = activity; }
    @Override public final void onClick(View v) {
        HolidayManagerActivity.onFabClick(activity, v);
    }
}

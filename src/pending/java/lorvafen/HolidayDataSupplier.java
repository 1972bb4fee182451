/*
 * Zero-argument Kotlin supplier that returns HolidayManagerActivity.getViewModelFactory for the
 * stored activity each time it is invoked.
 */
package lorvafen;

import zalbevik.android.gradehelper.activity.HolidayManagerActivity;

import kotlin.jvm.functions.Function0;

public final class HolidayDataSupplier implements Function0 {
    public final HolidayManagerActivity activity;
    public HolidayDataSupplier(HolidayManagerActivity activity) { this.activity = activity; }
    @Override public final Object invoke() {
        return HolidayManagerActivity.getViewModelFactory(activity);
    }
}

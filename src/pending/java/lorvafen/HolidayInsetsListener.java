/*
 * Stores an activity plus four padding and two margin values at construction. Through its
 * overridden method, it passes them with the view and the incoming object to
 * HolidayManagerActivity.handleWindowInsets, returning what that method returns.
 */
package lorvafen;

import android.view.View;

import zalbevik.android.gradehelper.activity.HolidayManagerActivity;

import k4.h1_2;
import k4.z_2;

public final class HolidayInsetsListener implements z_2 {
    public final HolidayManagerActivity activity;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    /**
     * The two margin values are captured alongside the paddings and handed over on every call in
     * the same order, so handleWindowInsets receives all six numbers each time it is called.
     */
    public final int marginStart;
    public final int marginEnd;

    public HolidayInsetsListener(HolidayManagerActivity activity, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int marginStart, int marginEnd) {
        this.activity = activity;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
    }

    @Override public final h1_2 a(View v, h1_2 w) {
        return HolidayManagerActivity.handleWindowInsets(
                activity, paddingLeft, paddingTop, paddingRight, paddingBottom, marginStart,
                marginEnd, v, w);
    }
}

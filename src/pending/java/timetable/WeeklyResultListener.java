/*
 * Bundle result listener that forwards the key and Bundle it receives, with the stored
 * TimetableWeeklyFragment, to onViewCreated$lambda$3. WeeklyBundleListener has the same shape but
 * calls lambda$4.
 */
package timetable;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableWeeklyFragment;

public final class WeeklyResultListener implements BundleResultListener {
   public final TimetableWeeklyFragment fragment;

   public WeeklyResultListener(TimetableWeeklyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResult(String key, Bundle bundle) {
      TimetableWeeklyFragment.onViewCreated$lambda$3(this.fragment, key, bundle);
   }
}

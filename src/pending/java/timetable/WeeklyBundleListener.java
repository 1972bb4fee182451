/*
 * Result listener that receives a key and a Bundle and passes both, with the held
 * TimetableWeeklyFragment, to onViewCreated$lambda$4. Nothing is filtered here, so every key that
 * reaches it is forwarded.
 */
package timetable;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableWeeklyFragment;

public final class WeeklyBundleListener implements BundleResultListener {
   public final TimetableWeeklyFragment fragment;

   public WeeklyBundleListener(TimetableWeeklyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResult(String key, Bundle bundle) {
      TimetableWeeklyFragment.onViewCreated$lambda$4(this.fragment, key, bundle);
   }
}

/*
 * Adapts a view click into a static onItemClick call on the grading system chooser's view holder,
 * passing the stored holder, the stored callback and the clicked view.
 */
package app.gradingsystem;

import android.view.View;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.utilities.gradehelper.GradingSystemChooserActivity;

public final class ClickListener implements View.OnClickListener {

        public final GradingSystemChooserActivity.HelperListAdapter.HelperViewHolder handler;
        public final Function1 callback;

        public ClickListener(GradingSystemChooserActivity.HelperListAdapter.HelperViewHolder handler, Function1 callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public final void onClick(View p1) {
            // The static helper gets the holder explicitly, so each listener instance stays bound
            // to the one holder it was built with.
            GradingSystemChooserActivity.HelperListAdapter.HelperViewHolder.onItemClick(this.handler, this.callback, p1);
        }

}

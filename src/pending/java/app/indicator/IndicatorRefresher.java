/*
 * Runnable that, when run, passes the stored indicator to
 * IndicatorBinding.Refresher.refreshIndicator.
 */
package app.indicator;

import com.tbuonomo.viewpagerdotsindicator.d_2;

public final class IndicatorRefresher implements Runnable {

    public final d_2 indicator;

    public IndicatorRefresher(d_2 indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void run() {
        IndicatorBinding.Refresher.refreshIndicator(indicator);
    }
}

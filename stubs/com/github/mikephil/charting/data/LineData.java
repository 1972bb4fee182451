// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// only the members the app calls; it keeps the settings and data it is given and draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<? extends ILineDataSet> mDataSets;

    public LineData(List<? extends ILineDataSet> dataSets) { mDataSets = dataSets; }

    public List<? extends ILineDataSet> getDataSets() { return mDataSets; }
}

/*
 * Insets listener that stores three padding values at construction and, on each call to a, passes
 * them with the view and the incoming insets to ImageMetadataActivity.onApplyWindowInsets,
 * returning the insets object that method produces.
 */
package app.metadata.listeners;

import android.view.View;

import zalbevik.android.gradehelper.metadata.ImageMetadataActivity;

import k4.h1_2;
import k4.z_2;

public final class ImageMetadataInsetsListener implements z_2 {
    public final /* synthetic */ ImageMetadataActivity activity;
    /**
     * These values are fixed when the listener is built, so each call uses the same numbers rather
     * than reading the view's padding again.
     */
    public final /* synthetic */ int paddingStart;
    public final /* synthetic */ int paddingTop;
    public final /* synthetic */ int paddingEnd;

    public /* synthetic */ ImageMetadataInsetsListener(ImageMetadataActivity imageMetadataActivity, int paddingStart, int paddingTop, int paddingEnd) {
        this.activity = imageMetadataActivity;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
    }

    @Override // k4.z_2
    public final h1_2 a(View view, h1_2 insets) {
        // All three paddings are int, so swapping their order here would still compile and
        // silently mix up start, top and end.
        return ImageMetadataActivity.onApplyWindowInsets(this.activity, this.paddingStart, this.paddingTop, this.paddingEnd, view, insets);
    }
}

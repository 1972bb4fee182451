/*
 * Callback that unboxes an Integer argument and passes the int, with the bound activity, to
 * ImageMetadataActivity.onAttachmentCountChanged.
 */
package app.metadata.listeners;

import app.functions.k_2;

import zalbevik.android.gradehelper.metadata.ImageMetadataActivity;

public final class ImageMetadataIndexCallback implements k_2 {
    public final /* synthetic */ ImageMetadataActivity activity;

    public /* synthetic */ ImageMetadataIndexCallback(ImageMetadataActivity imageMetadataActivity) {
        this.activity = imageMetadataActivity;
    }

    @Override // cn.k_2
    public final Object invoke(Object value) {
        // A null argument throws NullPointerException at intValue(), and a non-Integer throws
        // ClassCastException, so the activity method never runs in either case.
        return ImageMetadataActivity.onAttachmentCountChanged(this.activity, ((Integer) value).intValue());
    }
}

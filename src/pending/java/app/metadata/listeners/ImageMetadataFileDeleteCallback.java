/*
 * Callback that casts its argument to File and forwards it with the bound activity to
 * ImageMetadataActivity.onDeleteRequested, returning that method's result.
 */
package app.metadata.listeners;

import app.functions.k_2;

import zalbevik.android.gradehelper.metadata.ImageMetadataActivity;

import java.io.File;

public final class ImageMetadataFileDeleteCallback implements k_2 {
    public final /* synthetic */ ImageMetadataActivity activity;

    public /* synthetic */ ImageMetadataFileDeleteCallback(ImageMetadataActivity imageMetadataActivity) {
        this.activity = imageMetadataActivity;
    }

    @Override // cn.k_2
    public final Object invoke(Object file) {
        // A non-File argument throws ClassCastException before the activity is reached.
        return ImageMetadataActivity.onDeleteRequested(this.activity, (File) file);
    }
}

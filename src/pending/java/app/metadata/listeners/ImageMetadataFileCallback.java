/*
 * Callback that casts its argument to File and passes it, together with the bound activity, to
 * ImageMetadataActivity.onOpenImage, returning that method's result.
 */
package app.metadata.listeners;

import app.functions.k_2;

import zalbevik.android.gradehelper.metadata.ImageMetadataActivity;

import java.io.File;

public final class ImageMetadataFileCallback implements k_2 {
    public final /* synthetic */ ImageMetadataActivity activity;

    public /* synthetic */ ImageMetadataFileCallback(ImageMetadataActivity imageMetadataActivity) {
        this.activity = imageMetadataActivity;
    }

    @Override // cn.k_2
    public final Object invoke(Object file) {
        // A non-File argument fails the cast with ClassCastException, while null passes through as
        // null.
        return ImageMetadataActivity.onOpenImage(this.activity, (File) file);
    }
}

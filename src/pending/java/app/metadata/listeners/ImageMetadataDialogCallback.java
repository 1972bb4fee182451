/*
 * One-argument callback that casts its argument to android.app.Dialog and passes it, with the
 * bound file and activity, to ImageMetadataActivity.onDeleteConfirmed, returning that method's
 * result.
 */
package app.metadata.listeners;

import android.app.Dialog;

import app.functions.k_2;

import zalbevik.android.gradehelper.metadata.ImageMetadataActivity;

import java.io.File;

public final class ImageMetadataDialogCallback implements k_2 {
    public final /* synthetic */ File file;
    public final /* synthetic */ ImageMetadataActivity activity;

    public /* synthetic */ ImageMetadataDialogCallback(File file, ImageMetadataActivity imageMetadataActivity) {
        this.file = file;
        this.activity = imageMetadataActivity;
    }

    @Override // cn.k_2
    public final Object invoke(Object dialog) {
        // Any argument that is not a Dialog throws ClassCastException here, while null passes the
        // cast unchanged; the file comes before the activity in this call.
        return ImageMetadataActivity.onDeleteConfirmed(this.file, this.activity, (Dialog) dialog);
    }
}

/*
 * Click handler that routes each tap to PictureAttachmentAdapter.onOpenClick, passing the adapter
 * and file bound in the constructor.
 */
package app.metadata.listeners;

import android.view.View;

import java.io.File;

public final class FileActionClickListener implements View.OnClickListener {
    public final /* synthetic */ PictureAttachmentAdapter adapter;
    public final /* synthetic */ File file;

    public /* synthetic */ FileActionClickListener(PictureAttachmentAdapter pictureAttachmentAdapter, File file) {
        this.adapter = pictureAttachmentAdapter;
        this.file = file;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked View is forwarded along with the bound adapter and file, and this class
        // keeps no state between clicks.
        PictureAttachmentAdapter.onOpenClick(this.adapter, this.file, view);
    }
}

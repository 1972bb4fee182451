/*
 * Click handler that passes a tap, with the adapter and file captured at construction, to
 * PictureAttachmentAdapter.onDeleteClick, so each instance serves one file.
 */
package app.metadata.listeners;

import android.view.View;

import java.io.File;

public final class FileActionAltClickListener implements View.OnClickListener {
    public final /* synthetic */ PictureAttachmentAdapter adapter;
    public final /* synthetic */ File file;

    public /* synthetic */ FileActionAltClickListener(PictureAttachmentAdapter pictureAttachmentAdapter, File file) {
        this.adapter = pictureAttachmentAdapter;
        this.file = file;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The same File reference fixed in the constructor goes out on every click, and nothing
        // here checks it for null before forwarding.
        PictureAttachmentAdapter.onDeleteClick(this.adapter, this.file, view);
    }
}

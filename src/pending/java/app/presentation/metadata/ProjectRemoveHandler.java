/*
 * One-argument function bound to a MetadataViewModel. It casts its argument to Metadata and
 * returns MetadataViewModel.showDeleteDialog for the model and that item; a non-Metadata argument
 * throws ClassCastException.
 */
package app.presentation.metadata;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Metadata;

public final class ProjectRemoveHandler
implements CountCallback {
    public final MetadataViewModel owner;

    public ProjectRemoveHandler(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final Object invoke(Object object) {
        return MetadataViewModel.showDeleteDialog(this.owner, (Metadata)object);
    }
}

/*
 * One-argument function bound to a MetadataViewModel. It casts its argument to Metadata and
 * returns MetadataViewModel.openMetadataEntry for the model and that item.
 */
package app.presentation.metadata;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Metadata;

public final class ProjectAddHandler
implements CountCallback {
    public final MetadataViewModel owner;

    public ProjectAddHandler(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final Object invoke(Object object) {
        return MetadataViewModel.openMetadataEntry(this.owner, (Metadata)object);
    }
}

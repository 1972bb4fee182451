/*
 * One-argument function bound to a MetadataViewModel and one Metadata. Invoking it casts the
 * argument to Dialog and returns MetadataViewModel.onDeleteMetadataConfirmed for the model, the
 * item and that dialog; a non-Dialog argument throws ClassCastException.
 */
package app.presentation.metadata;

import android.app.Dialog;
import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Metadata;

public final class DialogDismissHandler
implements CountCallback {
    public final Metadata item;
    public final MetadataViewModel owner;

    public DialogDismissHandler(MetadataViewModel metadataViewModel, Metadata metadata) {
        this.owner = metadataViewModel;
        this.item = metadata;
    }

    @Override
    public final Object invoke(Object object) {
        return MetadataViewModel.onDeleteMetadataConfirmed(this.owner, this.item, (Dialog)object);
    }
}

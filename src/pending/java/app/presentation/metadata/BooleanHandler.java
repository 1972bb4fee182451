/*
 * Result callback that casts each delivered value to Boolean and passes it, with the held
 * MetadataViewModel, to MetadataViewModel.onCameraPermissionResult.
 */
package app.presentation.metadata;

import result.ResultCallback;

public final class BooleanHandler
implements ResultCallback {
    public final MetadataViewModel owner;

    public BooleanHandler(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final void onResult(Object object) {
        MetadataViewModel.onCameraPermissionResult(this.owner, (Boolean)object);
    }
}

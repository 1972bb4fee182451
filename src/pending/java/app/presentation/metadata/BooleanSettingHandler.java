/*
 * Result callback that casts each delivered value to Boolean and passes it, with the held
 * MetadataViewModel, to MetadataViewModel.onCaptureResult.
 */
package app.presentation.metadata;

import result.ResultCallback;

public final class BooleanSettingHandler
implements ResultCallback {
    public final MetadataViewModel owner;

    public BooleanSettingHandler(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final void onResult(Object object) {
        MetadataViewModel.onCaptureResult(this.owner, (Boolean)object);
    }
}

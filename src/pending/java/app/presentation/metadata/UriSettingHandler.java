/*
 * Result callback that casts each delivered value to Uri and passes it, with the held
 * MetadataViewModel, to MetadataViewModel.onCameraUriResult.
 */
package app.presentation.metadata;

import android.net.Uri;
import result.ResultCallback;

public final class UriSettingHandler
implements ResultCallback {
    public final MetadataViewModel owner;

    public UriSettingHandler(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final void onResult(Object object) {
        MetadataViewModel.onCameraUriResult(this.owner, (Uri)object);
    }
}

/*
 * Result callback that casts each delivered value to Uri and passes it, with the held
 * MetadataViewModel, to MetadataViewModel.onImageUriResult.
 */
package app.presentation.metadata;

import android.net.Uri;
import result.ResultCallback;

public final class UriHandler
implements ResultCallback {
    public final MetadataViewModel owner;

    public UriHandler(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final void onResult(Object object) {
        MetadataViewModel.onImageUriResult(this.owner, (Uri)object);
    }
}

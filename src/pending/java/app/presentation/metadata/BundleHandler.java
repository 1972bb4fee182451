/*
 * Bundle result listener that passes each delivered string and Bundle unchanged, together with the
 * held MetadataViewModel, to MetadataViewModel.onUrlResult.
 */
package app.presentation.metadata;

import android.os.Bundle;
import app.fragment.viewmodel.BundleResultListener;

public final class BundleHandler
implements BundleResultListener {
    public final MetadataViewModel owner;

    public BundleHandler(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final void onResult(String string, Bundle bundle) {
        MetadataViewModel.onUrlResult(this.owner, string, bundle);
    }
}

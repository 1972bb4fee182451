/*
 * Zero-argument function that returns, on each invocation, whatever
 * MetadataViewModel.provideMetadataViewModelFactory yields for the held view model.
 */
package app.presentation.metadata;

import kotlin.jvm.functions.Function0;

public final class ProviderThunk
implements Function0 {
    public final MetadataViewModel owner;

    public ProviderThunk(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final Object invoke() {
        return MetadataViewModel.provideMetadataViewModelFactory(this.owner);
    }
}

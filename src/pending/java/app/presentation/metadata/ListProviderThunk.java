/*
 * Zero-argument function that returns, on each invocation, whatever
 * MetadataViewModel.provideFileViewModelFactory yields for the held view model.
 */
package app.presentation.metadata;

import kotlin.jvm.functions.Function0;

public final class ListProviderThunk
implements Function0 {
    public final MetadataViewModel owner;

    public ListProviderThunk(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final Object invoke() {
        return MetadataViewModel.provideFileViewModelFactory(this.owner);
    }
}

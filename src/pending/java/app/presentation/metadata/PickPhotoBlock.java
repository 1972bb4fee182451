/*
 * Zero-argument function holding a MetadataViewModel. Each invocation returns the result of
 * MetadataViewsKt.addUrlAction for that model.
 */
package app.presentation.metadata;

import kotlin.jvm.functions.Function0;

public final class PickPhotoBlock
implements Function0 {
    public final MetadataViewModel owner;

    public PickPhotoBlock(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final Object invoke() {
        return MetadataViewsKt.addUrlAction(this.owner);
    }
}

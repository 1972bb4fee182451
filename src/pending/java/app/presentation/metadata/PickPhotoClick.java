/*
 * Zero-argument function holding a MetadataViewModel. Each invocation returns the result of
 * MetadataViewsKt.pickDocumentAction for that model.
 */
package app.presentation.metadata;

import kotlin.jvm.functions.Function0;

public final class PickPhotoClick
implements Function0 {
    public final MetadataViewModel owner;

    public PickPhotoClick(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final Object invoke() {
        return MetadataViewsKt.pickDocumentAction(this.owner);
    }
}

/*
 * Zero-argument function holding a MetadataViewModel. Each invocation returns the result of
 * MetadataViewsKt.openCameraAction for that model.
 */
package app.presentation.metadata;

import kotlin.jvm.functions.Function0;

public final class PickDocumentClick
implements Function0 {
    public final MetadataViewModel owner;

    public PickDocumentClick(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final Object invoke() {
        return MetadataViewsKt.openCameraAction(this.owner);
    }
}

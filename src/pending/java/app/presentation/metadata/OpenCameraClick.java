/*
 * Zero-argument function holding a MetadataViewModel. Each invocation returns the result of
 * MetadataViewsKt.pickImage for that model.
 */
package app.presentation.metadata;

import kotlin.jvm.functions.Function0;

public final class OpenCameraClick
implements Function0 {
    public final MetadataViewModel owner;

    public OpenCameraClick(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final Object invoke() {
        return MetadataViewsKt.pickImage(this.owner);
    }
}

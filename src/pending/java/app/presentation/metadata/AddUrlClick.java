/*
 * Zero-argument function holding a MetadataViewModel. Each invocation returns the result of
 * MetadataViewsKt.pickPhotoAction for that model.
 */
package app.presentation.metadata;

import kotlin.jvm.functions.Function0;

public final class AddUrlClick
implements Function0 {
    public final MetadataViewModel owner;

    public AddUrlClick(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final Object invoke() {
        return MetadataViewsKt.pickPhotoAction(this.owner);
    }
}

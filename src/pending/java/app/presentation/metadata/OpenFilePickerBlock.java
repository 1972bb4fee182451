/*
 * Zero-argument function holding a MetadataViewModel. Each invocation returns the result of
 * MetadataViewsKt.openFilePickerAction for that model.
 */
package app.presentation.metadata;

import kotlin.jvm.functions.Function0;

public final class OpenFilePickerBlock
implements Function0 {
    public final MetadataViewModel owner;

    public OpenFilePickerBlock(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final Object invoke() {
        return MetadataViewsKt.openFilePickerAction(this.owner);
    }
}

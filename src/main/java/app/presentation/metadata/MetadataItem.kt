/*
 * Wraps a Metadata record with the view type the adapter uses to pick a holder: 0 for URL, 1 for
 * image, 2 for PDF. Data classes make two items equal when their Metadata is equal.
 */
package app.presentation.metadata

import zalbevik.android.gradehelper.realm.Metadata

sealed class MetadataItem {
    abstract val field: Metadata
    abstract val viewType: Int

    data class MetadataImage(override val field: Metadata) : MetadataItem() {
        override val viewType = 1
    }

    data class MetadataURL(override val field: Metadata) : MetadataItem() {
        override var viewType = 0
    }

    data class MetadataPDF(override val field: Metadata) : MetadataItem() {
        override val viewType = 2
    }
}

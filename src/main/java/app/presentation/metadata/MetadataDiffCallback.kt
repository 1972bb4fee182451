/*
 * Tells the AsyncListDiffer when two items match: both checks compare viewType and the wrapped
 * Metadata, so any changed Metadata is handled as a removal plus insertion.
 */
package app.presentation.metadata

import androidx.recyclerview.widget.DiffUtil

class MetadataDiffCallback : DiffUtil.ItemCallback<MetadataItem>() {

    override fun areItemsTheSame(oldItem: MetadataItem, newItem: MetadataItem): Boolean =
        oldItem.viewType == newItem.viewType && oldItem.field == newItem.field

    override fun areContentsTheSame(oldItem: MetadataItem, newItem: MetadataItem): Boolean =
        oldItem.viewType == newItem.viewType && oldItem.field == newItem.field
}

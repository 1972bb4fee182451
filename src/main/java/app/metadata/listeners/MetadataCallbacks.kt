/*
 * Static handlers that take a MetadataAdapter.Listener and ignore it, so calling any of them has
 * no effect.
 */
package app.metadata.listeners

import zalbevik.android.gradehelper.metadata.MetadataAdapter
import zalbevik.android.gradehelper.realm.Metadata

/**
 * No-op default callbacks of [MetadataAdapter.Listener].
 */
abstract class MetadataCallbacks {

	companion object {

		@JvmStatic
		fun applyMetadata(listener: MetadataAdapter.Listener, metadata: Metadata) {}

		@JvmStatic
		fun onMetadataOpened(listener: MetadataAdapter.Listener) {}

		@JvmStatic
		fun onMetadataClosed(listener: MetadataAdapter.Listener) {}

	}

}

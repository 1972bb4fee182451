/*
 * Builds a horizontally scrollable row of tonal buttons for the metadata bottom sheet, each
 * starting one attachment action on the fragment. PDF and URL actions pass through runIfSignedIn,
 * which awaits a customer-info fetch in the fragment's lifecycle scope before running them. Photo
 * and camera actions run directly on click. IconButton pairs an 18dp vector icon with a text
 * label.
 */
package app.presentation.metadata

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import kotlinx.coroutines.launch

@Composable
fun MetadataBottomSheetDialogFragment.ActionBottomBar() {
    // Horizontal scrolling keeps all four buttons reachable when the sheet is narrower than their
    // combined width.
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(vertical = 8.dp)
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The picker opens only after fetchCustomerInfo returns true, so it runs after a suspend
        // call rather than at once.
        IconButton(icon = R.drawable.ic_file_document, R.string.label_pdf, onClick = { runIfSignedIn { launchPdfPicker() } })
        // Photo and camera skip the sign-in check and run synchronously on click.
        IconButton(icon = R.drawable.ic_image_outline, R.string.task_attachment_photo, onClick = { launchImagePicker() })
        IconButton(icon = R.drawable.ic_camera_outline, R.string.task_attachment_camera, onClick = { launchCamera() })
        IconButton(icon = R.drawable.ic_link, R.string.task_attachment_url, onClick = { runIfSignedIn { showUrlDialog() } })
    }
}

@Composable
fun IconButton(@DrawableRes icon: Int, @StringRes label: Int, onClick: () -> Unit) {
    FilledTonalButton(onClick= onClick) {
        // No content description is set because the adjacent label text already names the button.
        Icon(imageVector = ImageVector.vectorResource(id = icon), contentDescription = null, modifier = Modifier.size(18.dp))
        Text(text = stringResource(id = label), modifier = Modifier.padding(start = 8.dp))
    }
}

// Runs the block only when the customer check passes; otherwise MainActivity shows the sign-in.
fun MetadataBottomSheetDialogFragment.runIfSignedIn(block: () -> Unit) {
    // lifecycleScope cancels this coroutine when the fragment is destroyed, so block is skipped if
    // that happens before the fetch finishes.
    lifecycleScope.launch {
        val success = sharedViewModel.fetchCustomerInfo()
        if (success) {
            block()
        } else {
            (activity as? MainActivity)?.showSignIn()
        }
    }
}

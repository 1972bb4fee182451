/*
 * Shows a bottom sheet that reports the progress of one unique WorkManager job and closes itself
 * once that job succeeds. onCreateDialog takes the base dialog and inflates a view binding.
 * setupDialogView colours the window and the sheet and gives a Compose view the WorkInfo observed
 * from WorkManager's LiveData. MainView picks the enqueued, running or failed layout from that
 * WorkInfo. When the dialog is shown, the sheet is expanded and locked, and a back press goes
 * through a confirmation dialog whose positive button dismisses the sheet.
 */
package migration.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import common.BaseBottomSheetFragment
import zalbevik.android.gradehelper.R
import app.ui.binding.ComposeBottomSheetBinding
import clicks.DialogHelper
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setPaddingBottom
import app.ui.theme.AppTheme
import theme.appFontFamily
import theme.primaryTextColor
import theme.secondaryTextColor
import app.livedata.combine.ThemeAttributes

class MigrationBottomSheetFragment : BaseBottomSheetFragment(
    isDraggable = true,
    isHideable = true
) {

    /**
     * Backing field for the view binding; it is null until onCreateDialog inflates the layout.
     */
    private var _binding: ComposeBottomSheetBinding? = null
    /**
     * Non-null accessor; reading it before inflation throws a NullPointerException because of the
     * !! operator.
     */
    private val binding get() = _binding!!

    /**
     * Builds the dialog from the base class, then inflates and wires its content. setupDialogView
     * and setDialogListeners must run after inflation because they read binding.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val context = context
        // The fragment's context can be null while it is detached; the navigation bar then keeps
        // its default colour.
        if (window != null && context != null) {
            window.navigationBarColor = ThemeAttributes.getColor(context, R.attr.colorSurface)
        }

        // Inflate layout
        _binding = ComposeBottomSheetBinding.inflate(LayoutInflater.from(dialog.context))
        dialog.setContentView(binding.root)

        setupDialogView(dialog)
        setDialogListeners(dialog)

        return dialog
    }

    private fun setupDialogView(dialog: Dialog) {
        binding.background.setBackgroundTint(
            ThemeAttributes.getColor(
                dialog.context,
                R.attr.colorSurface
            )
        )

        // The drag handle gets the same surfaceColor() value for both fill and stroke, so its
        // outline does not stand out from its fill.
        binding.dragHandle.run {
            setCardBackgroundColor(surfaceColor())
            setStrokeColor(surfaceColor())
        }

        binding.composeView.setContent {
            // Looks up the work chain by its unique name inside setContent, so each recomposition
            // reads the latest LiveData value and passes it to MainView.
            val workInfo = observeWorkerStatusByUniqueName(
                WorkManager.getInstance(requireContext())
                    .getWorkInfosForUniqueWorkLiveData("zalbevik.android.gradehelper.realm.worker.RealmSyncMigrationWorker")
            )
            AppTheme {
                MainView(workInfo)
            }
        }

        // The layout's original bottom padding is captured once, outside the listener. Each inset
        // dispatch then adds the system bar inset to that base value instead of to the last
        // result: a 16px base plus a 48px bar gives 64px every time, not 64 and then 112.
        val paddingBottom = binding.scrollView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { view, windowInsets ->
            view.setPaddingBottom(
                paddingBottom + windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            // Returns the insets unconsumed, so they still reach the scroll view's children.
            windowInsets
        }
    }

    /**
     * Sets the show and key listeners of the dialog.
     * @param dialog The dialog to set the listeners on.
     */
    private fun setDialogListeners(dialog: Dialog) {
        // Runs once the dialog is shown, so the BottomSheetDialog's sheet view can be found.
        dialog.setOnShowListener {
            expandBottomSheet(it)
        }

        // Back press asks for confirmation instead of closing the sheet directly
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                showDismissConfirmation()
                // Consuming the key-up stops the dialog's own back handling from closing the
                // sheet. The key-down and every other key return false and keep their default
                // handling.
                true
            } else {
                false
            }
        }
    }

    private fun showDismissConfirmation() {
        // When the fragment is detached, no confirmation appears and the back press does nothing
        // further.
        val context = context ?: return

        // The positive button dismisses this migration sheet. No negative callback is passed, so
        // cancelling only acts on the confirmation itself.
        DialogHelper.buildDialog(
            context,
            iconResource = R.drawable.ic_arrow_u_left_top,
            titleResource = R.string.migration_cloud_sync_dismiss_title,
            messageResource = R.string.migration_cloud_sync_dismiss_body,
            positiveButtonTextResource = R.string.label_close,
            positiveCallback = { dismiss() },
            negativeButtonTextResource = R.string.label_cancel
        ).cancelable(true).show()
    }

    /**
     * Expands the sheet fully and locks it in place.
     */
    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        // The cast expects the base class to create a BottomSheetDialog. design_bottom_sheet is
        // the Material library's id for the sheet container.
        val bottomSheet =
            (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            // Expanding first and then turning off collapse, hiding and dragging overrides the
            // draggable and hideable flags passed to the constructor. The user can then no longer
            // swipe the sheet away.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.isHideable = false
            bottomSheetBehavior.isDraggable = false
        }
    }

    @Composable
    private fun observeWorkerStatusByUniqueName(liveData: LiveData<List<WorkInfo>>): WorkInfo? {
        // The initial empty list gives the first composition a value before LiveData emits. When
        // no work exists under that name, firstOrNull returns null.
        val workInfos by liveData.observeAsState(emptyList())
        // Only the first entry is used, although a unique name can carry several WorkInfos.
        return workInfos.firstOrNull()
    }

    @Composable
    private fun MainView(
        workInfo: WorkInfo?,
        modifier: Modifier = Modifier
    ) {
        // A null workInfo makes all three flags false, so only the title, the body and the
        // trailing spacer are shown.
        val running = workInfo?.state == WorkInfo.State.RUNNING
        val enqueued = workInfo?.state == WorkInfo.State.ENQUEUED
        val failed = workInfo?.state == WorkInfo.State.FAILED

        // Close the sheet once the migration has finished
        if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
            // SideEffect runs after a successful composition, which keeps dismiss() out of
            // composition itself. It runs again on each recomposition while the state stays
            // SUCCEEDED.
            SideEffect {
                dismiss()
            }
        }

        Column(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight(Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.migration_cloud_sync_dialog_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 40.dp, bottom = 16.dp),
                color = primaryTextColor(),
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // In the FAILED state the body text is dropped and only the title and spacers remain.
            if (!failed) {
                Text(
                    text = stringResource(id = R.string.migration_cloud_sync_dialog_body),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 32.dp),
                    color = secondaryTextColor(),
                    fontSize = 16.sp,
                    fontFamily = appFontFamily
                )
            }
            // ENQUEUED and RUNNING each have their own card with 300 ms expand and shrink
            // animations. A change from ENQUEUED to RUNNING therefore shrinks one card while the
            // other expands.
            AnimatedVisibility(
                visible = enqueued,
                enter = expandVertically(tween(300)),
                exit = shrinkVertically(tween(300))
            ) {
                LoadingView(
                    stringResource(id = R.string.migration_cloud_sync_dialog_state_enqueued),
                    Modifier.padding(bottom = 16.dp)
                )
            }
            AnimatedVisibility(
                visible = running,
                enter = expandVertically(tween(300)),
                exit = shrinkVertically(tween(300))
            ) {
                LoadingView(
                    stringResource(id = R.string.migration_cloud_sync_dialog_state_running),
                    Modifier.padding(bottom = 16.dp)
                )
            }
            // When failed, this spacer adds 24dp to the trailing 24dp, giving 48dp below the title
            // in place of the body's 32dp bottom padding.
            AnimatedVisibility(visible = failed) {
                Spacer(Modifier.height(24.dp))
            }
            Spacer(Modifier.height(24.dp))
        }
    }

    @Composable
    private fun LoadingView(
        text: String,
        modifier: Modifier = Modifier
    ) {
        // The card is inset 24dp from the sheet edges and has rounded 24dp corners in the theme's
        // surfaceVariant colour.
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.surfaceVariant
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 16.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = text,
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 16.sp,
                    fontFamily = appFontFamily
                )
                // A fixed 32dp indeterminate spinner, centred below the state label.
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(32.dp)
                        .wrapContentHeight(Alignment.Top)
                        .align(Alignment.CenterHorizontally)
                )
            }
        }
    }

}

/*
 * Runs a screen that backs up and restores app data with Google Drive for a signed-in Google
 * account. When the screen starts with an account present, it checks for the Drive file and
 * app-data scopes. If they are missing it asks for them through an activity result; otherwise it
 * builds a Drive client and hands it to DriveViewModel. From then on the view model's LiveData
 * streams drive the UI. Work-info streams toggle the buttons and blocking progress sheets, status
 * streams fill the account and last-backup text, and signedIn dims the action area. Window insets
 * and scroll position adjust padding and the root background colour.
 */
package zalbevik.android.gradehelper.backup

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItems
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.material.elevation.SurfaceColors
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.ActionHost
import app.livedata.combine.StatusBarUtils
import app.ui.binding.BackupActivityBinding
import app.ui.extensions.animateBackgroundColor
import app.ui.extensions.isDarkMode
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import backup.bindings.DriveViewModel
import device.DeviceNameProvider
import app.settings.callbacks.PreferencesHelper
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.utilities.ThemeUtils
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.launch

class BackupActivity : ActionHost() {

    /**
     * Assigned in onCreate before setupViews and the observers run, so every later access finds it
     * set.
     */
    private lateinit var binding: BackupActivityBinding

    private lateinit var locale: Locale
    /**
     * Both formatters take the default format locale when the activity object is created, not the
     * locale field. They fill the two placeholders of the last-backup string.
     */
    private val dateFormatter =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    private val timeFormatter =
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    private val viewModel: DriveViewModel by viewModels()
    /**
     * Lazy, so each sheet is built the first time it is shown or its isShowing is checked. A
     * finished-work callback therefore builds the sheet even if it was never shown.
     */
    private val backupDialog: MaterialDialog by lazy { buildBackupDialog() }
    private val restoreDialog: MaterialDialog by lazy { buildRestoreDialog() }
    private val loginClickListener = View.OnClickListener { handleLogIn(it) }
    private val logoutClickListener = View.OnClickListener { handleLogOut(it) }
    private val backupClickListener = View.OnClickListener { startBackup(it) }
    private val restoreClickListener = View.OnClickListener { startRestore(it) }
    private val otherBackupsClickListener = View.OnClickListener { onOtherBackupsClicked(it) }

    /**
     * Every observer uses the activity as lifecycle owner, so callbacks fire only while the
     * activity is started and stop at destroy. Each stream delivers its latest value again when
     * the activity becomes active.
     */
    private fun observeViewModels() {
        viewModel.backupWorkInfo.observe(this) { workInfo ->
            onBackupFinished(workInfo)
        }
        viewModel.restoreWorkInfo.observe(this) { workInfo ->
            onRestoreFinished(workInfo)
        }
        viewModel.backupStatus.observe(this) { account ->
            updateAccountText(account)
        }
        viewModel.restoreStatus.observe(this) { time ->
            updateLastBackupText(time)
        }
        viewModel.signedIn.observe(this) { actionEnabled ->
            updateActionEnabled(actionEnabled)
        }
    }

    /**
     * Edge-to-edge is enabled before super.onCreate. Theme and device name are set before the
     * layout is inflated. setupViews hides the account and last-backup texts first, so only a
     * later LiveData value can reveal them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        ThemeUtils.applyDefaultTheme(this)
        DeviceNameProvider.initialize(this)
        locale = MyApplication.getLocale(this)

        binding = BackupActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
        observeViewModels()
    }

    /**
     * Runs on every start, not only the first, so the scope check and Drive connection repeat each
     * time the screen comes back with a signed-in account.
     */
    override fun onStart() {
        super.onStart()
        val account = signedInAccount
        binding.logInLayout.visibility =
            if (account != null) View.GONE else View.VISIBLE
        if (account != null) {
            onFirebaseSignIn(account)
        }
    }

    private fun setupViews() {
        // Set background and view color
        binding.root.setBackgroundColor(getBackgroundColor())
        binding.scrollView.setBackgroundColor(getBackgroundColor())
        binding.logInDescriptionButton.setBackgroundTint(getCardColor())
        binding.logInButton.setBackgroundTint(getCardColor())
        binding.backupButton.setBackgroundTint(getCardColor())
        binding.restoreButton.setBackgroundTint(getCardColor())
        binding.otherBackupsButton.setBackgroundTint(getCardColor())
        binding.logOutButton.setBackgroundTint(getCardColor())

        // Window insets
        StatusBarUtils.makeStatusBarTransparent(this)
        setNavigationBarStyle(true, getBackgroundColor())
        // Base paddings are captured once, outside the listener, so each inset pass adds to the
        // layout's own padding instead of piling up. Example: base bottom 16 plus a 48 bar gives
        // 64, and a second pass still gives 64, not 112.
        val scrollViewPaddingBottom = binding.scrollView.paddingBottom
        val scrollViewPaddingLeft = binding.scrollView.paddingLeft
        val scrollViewPaddingRight = binding.scrollView.paddingRight
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, windowInsets ->
            applyInsets(
                scrollViewPaddingBottom,
                scrollViewPaddingLeft,
                scrollViewPaddingRight,
                view,
                windowInsets
            )
        }

        // Last backup
        binding.lastBackupText.visibility = View.GONE

        // Accounts
        binding.accountText.visibility = View.GONE

        // OnClick listeners
        binding.logInButton.setOnClickListener(loginClickListener)
        binding.logOutButton.setOnClickListener(logoutClickListener)
        binding.backupButton.setOnClickListener(backupClickListener)
        binding.restoreButton.setOnClickListener(restoreClickListener)
        binding.otherBackupsButton.setOnClickListener(otherBackupsClickListener)

        // Toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Scroll view
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
                applyScrollPadding(scrollView, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        )

        // Show/hide login layout
        binding.logInLayout.visibility = if (isSignedIn()) View.GONE else View.VISIBLE
    }

    private fun applyInsets(
        scrollViewPaddingBottom: Int,
        scrollViewPaddingLeft: Int,
        scrollViewPaddingRight: Int,
        @Suppress("UNUSED_PARAMETER") view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Top and bottom come from the system bars; left and right come from the navigation bars
        // alone.
        val barInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val gestureInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val top = barInsets.top
        val bottom = barInsets.bottom
        val left = gestureInsets.left
        val right = gestureInsets.right
        (binding.toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = top
        binding.scrollView.setPaddingBottom(scrollViewPaddingBottom + bottom)
        binding.scrollView.setPaddingLeft(scrollViewPaddingLeft + left)
        binding.scrollView.setPaddingRight(scrollViewPaddingRight + right)
        // Insets are returned unconsumed, so views further down the tree still receive them.
        return windowInsets
    }

    private fun applyScrollPadding(
        @Suppress("UNUSED_PARAMETER") scrollView: NestedScrollView,
        @Suppress("UNUSED_PARAMETER") scrollX: Int,
        scrollY: Int,
        @Suppress("UNUSED_PARAMETER") oldScrollX: Int,
        @Suppress("UNUSED_PARAMETER") oldScrollY: Int
    ) {
        // Only an exact scrollY of 0 restores the background colour; any other offset switches to
        // SURFACE_4. The animation is requested on every scroll event.
        val toColor = if (scrollY == 0) getBackgroundColor() else getSurface4Color()
        binding.root.animateBackgroundColor(toColor)
    }

    private fun getSurface4Color(): Int {
        return SurfaceColors.SURFACE_4.getColor(this)
    }

    /**
     * Background and card colours swap SURFACE_0 and SURFACE_1 between dark and light mode, so
     * cards always differ from the page behind them.
     */
    private fun getBackgroundColor(): Int {
        return if (isDarkMode())
            SurfaceColors.SURFACE_0.getColor(this)
        else
            SurfaceColors.SURFACE_1.getColor(this)
    }

    private fun getCardColor(): Int {
        return if (isDarkMode())
            SurfaceColors.SURFACE_1.getColor(this)
        else
            SurfaceColors.SURFACE_0.getColor(this)
    }

    /**
     * Missing scopes lead to a permission request whose answer arrives in onActivityResult under
     * REQUEST_CODE_SIGN_IN. Granted scopes go straight to building the Drive client. The login
     * layout is hidden on both paths.
     */
    override fun onFirebaseSignIn(account: GoogleSignInAccount) {
        val driveScope = Scope(DriveScopes.DRIVE_FILE)
        val appDataScope = Scope(DriveScopes.DRIVE_APPDATA)
        if (!GoogleSignIn.hasPermissions(account, driveScope, appDataScope)) {
            GoogleSignIn.requestPermissions(
                this,
                REQUEST_CODE_SIGN_IN,
                GoogleSignIn.getLastSignedInAccount(this),
                driveScope,
                appDataScope
            )
        } else {
            startDriveUpload(account)
        }
        binding.logInLayout.visibility = View.GONE
    }

    override fun onSignInError() {
        viewModel.setBackupStatus(null)
        viewModel.signOut()
        binding.logInLayout.visibility = View.VISIBLE
    }

    override fun onSignOut() {
        viewModel.setBackupStatus(null)
        viewModel.signOut()
        binding.logInLayout.visibility = View.VISIBLE
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            if (resultCode == RESULT_OK){
                startGoogleSignIn()
            } else {
                onSignInError()
            }
        }
    }

    private fun startDriveUpload(account: GoogleSignInAccount) {
        // The credential carries only DRIVE_FILE, although both DRIVE_FILE and DRIVE_APPDATA are
        // checked above.
        val credential = GoogleAccountCredential.usingOAuth2(
            this,
            setOf(DriveScopes.DRIVE_FILE)
        )
        credential.selectedAccount = account.account
        val drive = Drive.Builder(NetHttpTransport(), GsonFactory(), credential)
            .setApplicationName(getString(R.string.app_name))
            .setRootUrl(PreferencesHelper.getPreferences(this).getString("pref_drive_root_url", Drive.DEFAULT_ROOT_URL))
            .build()

        // The completion handler runs whether the connection job succeeds, fails or is cancelled.
        // onSignInResolved ignores the error, so the email is shown and the latest-backup lookup
        // starts in every case.
        viewModel.connectDrive(drive).invokeOnCompletion { error ->
            onSignInResolved(account, error)
        }
    }

    private fun onSignInResolved(
        account: GoogleSignInAccount,
        @Suppress("UNUSED_PARAMETER") error: Throwable?
    ) {
        viewModel.setBackupStatus(account.email)
        viewModel.findLatestBackupTime()
    }

    private fun updateAccountText(account: String?) {
        // A null or blank account hides the label and empties it; anything else shows it formatted
        // into the logged-in string.
        if (account.isNullOrBlank()) {
            binding.accountText.visibility = View.GONE
            binding.accountText.text = ""
        } else {
            binding.accountText.visibility = View.VISIBLE
            binding.accountText.text = getString(
                R.string.settings_account_logged_in_as,
                account
            )
        }
    }

    private fun onOtherBackupsClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        if (!viewModel.isSignedIn()) {
            Log.d("BackupActivity", "Could not fetch previous backups. Not signed in.")
            return
        }
        // Tied to lifecycleScope, so the coroutine is cancelled when the activity is destroyed. A
        // null list ends it quietly with no sheet shown.
        lifecycleScope.launch {
            val list = viewModel.listDriveBackups().await() ?: return@launch
            // Names are shown in list order, so an item's index maps straight back to the same
            // Drive entry through getOrNull.
            val items = list.map { it.name }

            MaterialDialog(this@BackupActivity, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
                cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
                title(R.string.backup_dialog_legacy_backups_title)
                message(R.string.backup_dialog_legacy_backups_message)
                positiveButton(R.string.backup_restore_now)
                listItems(items = items) { _, index, _ ->
                    list.getOrNull(index)
                }
            }.show()
        }
    }

    /**
     * Click handlers for backup and restore do nothing but log when not signed in. A false return
     * means the work could not start and brings up an error sheet; progress and the outcome arrive
     * later through the work-info observers.
     */
    private fun startBackup(@Suppress("UNUSED_PARAMETER") view: View) {
        if (!viewModel.isSignedIn()) {
            Log.d("BackupActivity", "Couldn't initiate backup. Not signed in.")
            return
        }
        if (!viewModel.startBackup()) {
            showErrorDialog(getString(R.string.backup_backup_failed))
        }
    }

    private fun startRestore(@Suppress("UNUSED_PARAMETER") view: View) {
        if (!viewModel.isSignedIn()) {
            Log.d("BackupActivity", "Could not initiate restore. Not signed in.")
            return
        }
        if (!viewModel.startRestore()) {
            showErrorDialog(getString(R.string.backup_restore_failed))
        }
    }

    /**
     * A null time hides the label and clears it. Otherwise the date part is formatted MEDIUM and
     * the time part SHORT into the two placeholders.
     */
    private fun updateLastBackupText(time: LocalDateTime?) {
        binding.lastBackupText.apply {
            visibility = if (time != null) View.VISIBLE else View.GONE
            text = if (time != null) {
                getString(
                    R.string.backup_last_successful_backup,
                    dateFormatter.format(time),
                    timeFormatter.format(time)
                )
            } else ""
        }
    }

    private fun showToast(@StringRes messageId: Int) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
    }

    /**
     * A fresh bottom sheet is built on each call, offering only a close button.
     */
    private fun showErrorDialog(message: String) {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
            title(R.string.message_error)
            message(text = message)
            negativeButton(R.string.label_close)
        }.show()
    }

    /**
     * Fades the backup area to half opacity and marks it disabled while signedIn is false.
     */
    private fun updateActionEnabled(actionEnabled: Boolean) {
        binding.backupLayout.apply {
            alpha = if (actionEnabled) 1.0f else 0.5f
            isEnabled = actionEnabled
        }
    }

    private fun handleLogIn(@Suppress("UNUSED_PARAMETER") view: View) {
        startGoogleSignIn()
    }

    private fun handleLogOut(@Suppress("UNUSED_PARAMETER") view: View) {
        signOut()
    }

    /**
     * A null WorkInfo is ignored. RUNNING locks the buttons and shows the sheet. Any other state,
     * including enqueued or blocked, unlocks the buttons and dismisses the sheet. Only FAILED,
     * CANCELLED and SUCCEEDED give feedback, and both refresh the latest backup time.
     */
    private fun onBackupFinished(workInfo: WorkInfo?) {
        when (val state = workInfo?.state ?: return) {
            WorkInfo.State.RUNNING -> showBackupProgress()
            else -> {
                binding.backupButton.isEnabled = true
                binding.restoreButton.isEnabled = true
                binding.logOutButton.isEnabled = true
                if (backupDialog.isShowing) {
                    backupDialog.dismiss()
                }
                when (state) {
                    WorkInfo.State.FAILED,
                    WorkInfo.State.CANCELLED -> {
                        showErrorDialog(getString(R.string.backup_backup_failed))
                        viewModel.findLatestBackupTime()
                    }

                    WorkInfo.State.SUCCEEDED -> {
                        showToast(R.string.backup_backup_completed)
                        viewModel.findLatestBackupTime()
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun showBackupProgress() {
        binding.backupButton.isEnabled = false
        binding.restoreButton.isEnabled = false
        binding.logOutButton.isEnabled = false
        // The isShowing guard stops repeated RUNNING emissions from showing the sheet a second
        // time.
        if (!backupDialog.isShowing) {
            backupDialog.show()
        }
    }

    /**
     * Mirrors onBackupFinished for restore work, except that no backup-time refresh follows.
     */
    private fun onRestoreFinished(workInfo: WorkInfo?) {
        when (val state = workInfo?.state ?: return) {
            WorkInfo.State.RUNNING -> showRestoreProgress()
            else -> {
                binding.backupButton.isEnabled = true
                binding.restoreButton.isEnabled = true
                binding.logOutButton.isEnabled = true
                if (restoreDialog.isShowing) {
                    restoreDialog.dismiss()
                }
                when (state) {
                    WorkInfo.State.FAILED,
                    WorkInfo.State.CANCELLED -> {
                        showErrorDialog(getString(R.string.backup_restore_failed))
                    }

                    WorkInfo.State.SUCCEEDED -> {
                        showToast(R.string.backup_restore_completed)
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun showRestoreProgress() {
        binding.backupButton.isEnabled = false
        binding.restoreButton.isEnabled = false
        binding.logOutButton.isEnabled = false
        if (!restoreDialog.isShowing) {
            restoreDialog.show()
        }
    }

    /**
     * The toolbar's up arrow closes the screen; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With auto-dismiss off and cancelling blocked, only onBackupFinished can close this sheet,
     * and it does so once the work leaves RUNNING.
     */
    private fun buildBackupDialog(): MaterialDialog {
        return MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
            customView(R.layout.dialog_backup_in_progress, scrollable = true)
            noAutoDismiss()
            cancelable(false) // Prevent cancelling by pressing BACK button
            cancelOnTouchOutside(false) // and by pressing outside of the dialog
        }
    }

    /**
     * Same locked-down sheet for restore; only onRestoreFinished dismisses it.
     */
    private fun buildRestoreDialog(): MaterialDialog {
        return MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
            customView(R.layout.dialog_restore_in_progress, scrollable = true)
            noAutoDismiss()
            cancelable(false) // Prevent cancelling by pressing BACK button
            cancelOnTouchOutside(false) // and by pressing outside of the dialog
        }
    }

    companion object {
        /**
         * Shared by the permission request in onFirebaseSignIn and the check in onActivityResult,
         * so both must keep the same value.
         */
        private const val REQUEST_CODE_SIGN_IN = 2
    }
}

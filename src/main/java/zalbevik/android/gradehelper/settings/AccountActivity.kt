package zalbevik.android.gradehelper.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.binding.AccountActivityBinding
import app.ui.theme.AppTheme
import com.google.android.material.elevation.SurfaceColors
import settings.view.SignInView
import settings.view.UserView
import windowsize.WindowSizeClass
import windowsize.getWindowSizeClasses
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.utilities.ThemeUtils

/**
 * The account screen (activity_account: toolbar and a Compose body): the sign-in page (Google,
 * Apple) while signed out, the user and sign-out once signed in. Not in the restored sources;
 * written from its callers (the settings row, the shared-timetable and cloud sync prompts) and
 * from what settings/view/AccountViews.kt and AccountSignInViews.kt read of it.
 */
class AccountActivity : ActionHost() {
    private lateinit var binding: AccountActivityBinding

    /**
     * Compact until onCreate reads the window's size classes.
     */
    var widthSizeClass = WindowSizeClass.COMPACT
    var heightSizeClass = WindowSizeClass.COMPACT

    val toolbarHeight: Dp = 56.dp

    val statusBarSize: Dp
        /**
         * Composable because WindowInsets is read during composition.
         */
        @Composable get() = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

    /**
     * Read from the theme each time it is asked for.
     */
    val surface1Color: Int get() = SurfaceColors.SURFACE_1.getColor(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept before inflation so the views are created under whatever theme it sets.
        ThemeUtils.applyTheme(this)
        binding = AccountActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        getWindowSizeClasses().let { (width, height) -> widthSizeClass = width; heightSizeClass = height }

        val authRepository = (application as MyApplication).authRepository
        binding.composeView.setContent {
            AppTheme {
                // Recomposes on each user emission, so signing in or out swaps the page without
                // restarting the activity.
                val user by authRepository.userFlow.collectAsState()
                user?.let { UserView(it) } ?: SignInView()
            }
        }
    }

    /** Google sign-in. */
    fun onPrimaryActionClick() = startGoogleSignIn()

    /** Sign in with Apple. */
    fun onSecondaryActionClick() = checkPendingPurchases()

    fun onSignOutClick() = signOut()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes the screen rather than navigating back through a task stack.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

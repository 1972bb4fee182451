/*
 * Reads the integer "Type" extra once in onCreate and uses it twice: to pick the toolbar title and
 * to pick the settings fragment placed into R.id.container. Any value other than 1, 2 or 4,
 * including a missing extra that reads as 0, gives the general title and page. The page fragment
 * is added only on a fresh start. An insets listener on the toolbar pads it down by the status bar
 * height, and the up arrow finishes the activity.
 */
package zalbevik.android.gradehelper.settings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.binding.PreferenceActivityBinding
import settings.view2.CloudSyncPreferenceFragment
import settings.view2.GeneralPreferenceFragment
import settings.view2.NotificationPreferenceFragment
import settings.view2.TimetablePreferenceFragment
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.ThemeUtils

/**
 * Hosts one settings page, chosen by the "Type" extra its callers put: 0 general, 1 notifications,
 * 2 timetable, 4 cloud sync. Not in the restored sources; written from its callers
 * (SettingsFragment's rows, the reminder sheet's notification settings link).
 */
class PreferenceActivity : ActionHost() {
    private lateinit var binding: PreferenceActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before the layout is inflated, so the inflated views use the user's
        // chosen style.
        ThemeUtils.applyTheme(this)
        binding = PreferenceActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The pages draw behind the toolbar and the status bar and leave room for both themselves.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { v, insets -> applyWindowInsets(v, insets) }

        val type = intent.getIntExtra("Type", 0)
        setTitle(
            when (type) {
                1 -> R.string.settings_notifications
                2 -> R.string.settings_activity_label_timetable_calendar
                4 -> R.string.billing_perk_cloud_sync_title
                else -> R.string.settings_activity_label_general
            }
        )
        // After recreation the fragment manager restores the existing page itself, and replacing
        // it again would throw away the restored page's state.
        if (savedInstanceState == null) {
            val page = when (type) {
                1 -> NotificationPreferenceFragment()
                2 -> TimetablePreferenceFragment()
                4 -> CloudSyncPreferenceFragment()
                else -> GeneralPreferenceFragment()
            }
            supportFragmentManager.beginTransaction().replace(R.id.container, page).commit()
        }
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the top padding changes, and it is replaced rather than added to: a status bar
        // inset of 63 px sets the toolbar's top padding to exactly 63 px, while left, right and
        // bottom keep the layout's values.
        v.setPadding(v.paddingLeft, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.paddingRight, v.paddingBottom)
        // The insets are passed on unchanged, so they stay available to other views.
        return insets
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

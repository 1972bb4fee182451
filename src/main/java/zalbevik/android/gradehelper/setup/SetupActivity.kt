/*
 * Runs the first-launch setup wizard, with one fragment container showing a single step at a time.
 * Each step fragment signals that it is done by posting a fragment result whose key this activity
 * listens for. Each listener picks the next Step and swaps fragments through showStep, giving
 * WELCOME, FORK, then either TERMS and NOTIFICATIONS or straight to PERMISSIONS, and finally
 * COMPLETE. Values gathered during setup are read from the activity-scoped view model in
 * completeSetup. completeSetup creates a planner, stores terms and reminder settings, marks setup
 * as done and opens MainActivity.
 */
package zalbevik.android.gradehelper.setup

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.set
import androidx.fragment.app.add
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import androidx.lifecycle.lifecycleScope
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.utilities.ThemeUtils
import app.ui.binding.SetupActivityBinding as ActivitySetupBinding
import app.livedata.combine.ThemeAttributes
import app.ui.extensions.isDarkMode
import app.ui.extensions.setNavigationBarStyle
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.coroutines.launch
import androidx.preference.PreferenceManager
import setup.CompleteFragment
import setup.NotificationSettingsFragment as NotificationsFragment
import setup.PermissionsFragment
import setup.WelcomeFragment
import app.planner.SchedulePreferencesViewModel as SetupViewModel
import app.planner.SchedulePreferencesViewModelFactory as SetupViewModelFactory
import windowsize.WindowSizeClass
import windowsize.getWindowSizeClasses

class SetupActivity : AppCompatActivity() {
    companion object {}

    /**
     * Gives each wizard step a numeric value, and the companion's init block fills a SparseArray
     * mapping each value to its step.
     */
    enum class Step(private val value: Int) {
        WELCOME(1),
        FORK(2),
        TERMS(3),
        NOTIFICATIONS(4),
        PERMISSIONS(5),
        COMPLETE(6);

        companion object {
            private val stepsById = SparseArray<Step>()
            init {
                for (step in entries) {
                    stepsById[step.value] = step
                }
            }
        }
    }

    private lateinit var binding: ActivitySetupBinding

    /**
     * Activity-scoped and built with the application through the factory. onTermsNext and
     * completeSetup read the collected setup values from it.
     */
    private val viewModel: SetupViewModel by viewModels { SetupViewModelFactory(application) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set theme
        val theme = ThemeUtils.getTheme(this)
        ThemeUtils.applyTheme(this, theme)

        binding = ActivitySetupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set card background inside window background
        binding.cardView?.setCardBackgroundColor(
            if (isDarkMode()) {
                ThemeAttributes.resolveThemeAttribute(this, R.attr.colorSurfaceVariant)
            } else Color.WHITE
        )

        // Set window background, depending on size classes
        val windowSizeClasses = getWindowSizeClasses()
        val windowSizeClass = windowSizeClasses.first
        var navBarColor: Int
        // The root is painted only when both the width and height classes are at least MEDIUM, and
        // the navigation bar then takes the same colour. In every other case the bar uses
        // colorSurface.
        if (windowSizeClass >= WindowSizeClass.MEDIUM && windowSizeClasses.second >= WindowSizeClass.MEDIUM) {
            navBarColor = ThemeAttributes.resolveThemeAttribute(this,
                if (isDarkMode()) {
                    R.attr.colorSurface
                } else {
                    R.attr.colorPrimaryContainer
                })
            binding.root.setBackgroundColor(navBarColor)
        } else {
            navBarColor = ThemeAttributes.resolveThemeAttribute(this, R.attr.colorSurface)
        }
        setNavigationBarStyle(false, navBarColor)

        // Start showing welcome
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add<WelcomeFragment>(R.id.fragment_container_view)
            }
        }

        // Add listeners for steps
        supportFragmentManager.setFragmentResultListener("welcome_next_key", this) { key, bundle -> onWelcomeNext(key, bundle) }
        supportFragmentManager.setFragmentResultListener("fork_next_key", this) { key, bundle -> onForkNext(key, bundle) }
        supportFragmentManager.setFragmentResultListener("terms_next_key", this) { key, bundle -> onTermsNext(key, bundle) }
        supportFragmentManager.setFragmentResultListener("notifications_next_key", this) { key, bundle -> onNotificationsNext(key, bundle) }
        supportFragmentManager.setFragmentResultListener("permissions_next_key", this) { key, bundle -> onPermissionsNext(key, bundle) }
        supportFragmentManager.setFragmentResultListener("complete_next_key", this) { key, bundle -> onCompleteNext(key, bundle) }
    }

    private fun showStep(step: Step) {
        supportFragmentManager.commit {
            // The slide animations apply to the entering and exiting fragments. The transaction
            // adds no back stack entry, so no earlier step is kept to return to.
            setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            when (step) {
                Step.WELCOME -> {
                    replace<WelcomeFragment>(R.id.fragment_container_view)
                }
                Step.FORK -> {
                    replace<ForkFragment>(R.id.fragment_container_view)
                }
                Step.TERMS -> {
                    replace<TermsFragment>(R.id.fragment_container_view)
                }
                Step.NOTIFICATIONS -> {
                    replace<NotificationsFragment>(R.id.fragment_container_view)
                }
                Step.PERMISSIONS -> {
                    replace<PermissionsFragment>(R.id.fragment_container_view)
                }
                Step.COMPLETE -> {
                    replace<CompleteFragment>(R.id.fragment_container_view)
                }
            }

        }
    }

    /**
     * Must run in a coroutine. onCompleteNext launches it in lifecycleScope, so it is cancelled if
     * the activity is destroyed partway through.
     */
    private suspend fun completeSetup() {
        val app = MyApplication.getInstance(this)
        val plannerRepository = app.plannerRepository
        val termRepository = app.termRepository

        // New planner
        val plannerId = UUID.randomUUID().toString()
        val plannerName = getString(R.string.label_planner)
        val plannerAddDate = LocalDateTime.now()
        val planner = Planner(id = plannerId, name = plannerName, createdOn = plannerAddDate)
        val plannerResult = plannerRepository.createPlanner(planner)

        // If createPlanner returns null, the user sees an error and nothing below runs. No
        // preference, term or setting is written, and setup is not marked complete.
        plannerResult
            ?: run {
                Toast.makeText(this, R.string.message_error, Toast.LENGTH_SHORT).show()
                return
            }

        // Set as active planner
        val sharePrefs = PreferenceManager.getDefaultSharedPreferences(this)
        val sharePrefsEditor = sharePrefs.edit()
        sharePrefsEditor.putString("pref_selected_planner_id", plannerId)
        sharePrefsEditor.apply()

        // If the view model holds no terms list, two terms with ids 1 and 2 and all other fields
        // null are created for the new planner.
        val terms = viewModel.terms.value
            ?: listOf(
                Term(1L, planner, null, null, null),
                Term(2L, planner, null, null, null)
            )

        // Each term is pointed at the newly created planner before saving, whichever planner it
        // referenced before.
        terms.forEach {
            it.planner = planner
        }

        termRepository.replaceTerms(planner.id, terms)

        // Any setting the view model holds no value for falls back to a default: working days, the
        // default times, and true for sound, vibration and both notification categories.
        val reminderSettings = ReminderSettings(this)
        reminderSettings.setDaysOfWeek(
            viewModel.daysOfWeek.value ?: ReminderSettings.getWorkingDays()
        )
        reminderSettings.setTimesOfDay(
            viewModel.timesOfDay.value ?: ReminderSettings.getDefaultTimes()
        )
        // The single sound value sets both sounds and vibration.
        reminderSettings.setSoundsEnabled(viewModel.notificationSound.value ?: true)
        reminderSettings.setVibrationEnabled(viewModel.notificationSound.value ?: true)
        reminderSettings.setCategoryEnabled(
            NotificationCategory.AGENDA,
            viewModel.agendaNotifications.value ?: true
        )
        reminderSettings.setCategoryEnabled(
            NotificationCategory.TIMETABLE,
            viewModel.timetableNotifications.value ?: true
        )

        // Completion is recorded both on the application object and as "completed_first_setup" in
        // the default preferences. This happens only after the planner, terms and reminder
        // settings above are written.
        app.setSetupComplete(true)

        val sharedPrefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit()
        sharedPrefsEditor.putBoolean("completed_first_setup", true)
        sharedPrefsEditor.apply()

        startActivity(
            Intent(this, MainActivity::class.java)
        )

        // Finishing removes the wizard from the task, so Back from MainActivity does not return to
        // it.
        finish()
    }

    private fun onWelcomeNext(requestKey: String, bundle: Bundle) {
        showStep(Step.FORK)
    }

    private fun onForkNext(requestKey: String, bundle: Bundle) {
        // A missing or wrongly typed config is treated the same as DEFAULT and leads to TERMS.
        // Only SKIP jumps to PERMISSIONS, bypassing the terms and notification steps.
        val config = bundle["fork_config_key"] as? ForkFragment.Config
        if (config?.choice == ForkFragment.Config.Choice.SKIP) {
            showStep(Step.PERMISSIONS)
        } else {
            showStep(Step.TERMS)
        }
    }

    private fun onTermsNext(requestKey: String, bundle: Bundle) {
        // A null or empty list keeps the user on the terms step with an error toast, and no
        // transition happens.
        val terms = viewModel.terms.value ?: emptyList()
        if (terms.isEmpty()) {
            Toast.makeText(this, R.string.message_error, Toast.LENGTH_SHORT)
                .show()
            return
        }

        viewModel.setTerms(terms)
        showStep(Step.NOTIFICATIONS)
    }

    private fun onNotificationsNext(requestKey: String, bundle: Bundle) {
        showStep(Step.PERMISSIONS)
    }

    private fun onPermissionsNext(requestKey: String, bundle: Bundle) {
        showStep(Step.COMPLETE)
    }

    private fun onCompleteNext(requestKey: String, bundle: Bundle) {
        // completeSetup suspends on repository calls, so it runs in a coroutine rather than
        // directly in the listener.
        lifecycleScope.launch { completeSetup() }
    }
}

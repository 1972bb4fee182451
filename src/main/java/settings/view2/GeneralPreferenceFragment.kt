/*
 * Settings screen fragment that draws its content with Compose inside a ComposeView and offers two
 * actions: a single-choice dialog for the default navigation tab, and a launch of the grading
 * system chooser activity. selectedNavigationState is seeded from the context in onCreate. It is
 * overwritten whenever the dialog saves a choice, so it tracks the stored default tab. The dialog
 * reads and writes the same preferences key, so the saved choice becomes the preselection the next
 * time the dialog opens.
 */
package settings.view2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.settings.callbacks.PreferencesHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.gradehelper.GradingSystemChooserActivity
import kotlinx.coroutines.flow.MutableStateFlow
import navigation.NavigationItem
import settings.view.AdvancedSection
import app.ui.theme.AppTheme as ThemedContent

class GeneralPreferenceFragment : ComposableFragment() {

    /**
     * Starts as NONE and keeps that value until onCreate runs, so anything reading it before then
     * sees NONE.
     */
    val selectedNavigationState: MutableStateFlow<NavigationItem> = MutableStateFlow(NavigationItem.NONE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Done here rather than at field initialisation because requireContext throws until the
        // fragment is attached.
        selectedNavigationState.value = NavigationItem.fromContext(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            setContent {
                ThemedContent {
                    MainView()
                }
            }
        }
    }

    /**
     * The top padding reserves room for the status bar and action bar plus 8dp. The trailing
     * spacer matches the navigation bar height so the last item can scroll clear of it.
     */
    @Composable
    fun MainView(modifier: Modifier = Modifier) {
        val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

        val state = rememberScrollState()
        // Behind the top bar area the action bar color is used once the content can scroll
        val backgroundColor by animateColorAsState(
            targetValue = if (state.maxValue > 0) colorActionBar else colorBackground,
            label = ""
        )
        // Modifier order matters. The first background paints the whole area, including the top
        // padding strip, with the animated color. The second background comes after the padding,
        // so it covers only the scrolling content. The result is that only the strip behind the
        // top bars changes color. Horizontal system bar insets are applied inside the scroll so
        // side content avoids cutouts.
        Column(
            modifier = modifier
                .background(color = backgroundColor)
                .padding(top = statusBarSize + actionBarSize + 8.dp)
                .background(color = colorBackground)
                .verticalScroll(state)
                .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Horizontal))
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AdvancedSection(
                Modifier.padding(horizontal = 16.dp)
            )

            // Empty box whose height equals the bottom navigation bar inset, added as scrollable
            // space.
            Box(Modifier.height(bottomInset))
        }
    }

    fun showDefaultNavigationDialog() {
        val sp = PreferencesHelper.getPreferences(requireContext())
        val navigationItems = listOf(
            NavigationItem.HOME,
            NavigationItem.AGENDA,
            NavigationItem.CALENDAR,
            NavigationItem.TIMETABLE,

            NavigationItem.GRADES,
            NavigationItem.SUBJECTS,

            NavigationItem.ATTENDANCE,
            NavigationItem.TEACHERS
        )
        // When the key is absent the NONE id is read. NONE is not in navigationItems, so indexOf
        // then yields -1 for initialSelection.
        val prefId = sp.getInt(
            "pref_default_navigation_identifier", NavigationItem.NONE.id
        )
        val selectedNavigation = NavigationItem.fromId(prefId)

        val dialog = MaterialDialog(requireContext()).apply {
            cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
            title(R.string.settings_default_tab)
            positiveButton(R.string.label_select)
            negativeButton(R.string.label_cancel)
        }

        // The list order decides both the displayed order and the index mapping. For example,
        // index 4 maps to GRADES in the selection callback.
        dialog.listItemsSingleChoice(
            items = navigationItems.map { getString(it.titleRes) },
            initialSelection = navigationItems.indexOf(selectedNavigation),
            selection = { _, index, _ ->
                val item = navigationItems[index]
                if (item != NavigationItem.NONE) {
                    // apply writes the preference asynchronously. The state flow is updated right
                    // away, so observers do not wait for the disk write.
                    val editor = sp.edit()
                    editor.putInt("pref_default_navigation_identifier", item.id)
                    editor.apply()
                    selectedNavigationState.value = item
                }
            }
        )

        dialog.show()
    }

    fun openGradingSystemChooser() {
        // Opens the chooser as a separate activity. No result is returned to this fragment.
        val i = Intent(context, GradingSystemChooserActivity::class.java)
        startActivity(i)
    }
}

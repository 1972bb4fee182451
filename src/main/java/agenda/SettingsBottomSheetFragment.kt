/*
 * Shows a settings bottom sheet whose content is built in Compose inside a view-binding layout.
 * onCreateView inflates the binding, tints the sheet background and drag handle, sets MainView as
 * the Compose content under AppTheme, and keeps the scroll view's bottom padding clear of the
 * system bars. onCreateDialog colors the navigation bar from the same surface attribute. The
 * agenda view model is scoped to the hosting activity, so it is the same instance the activity's
 * other users get.
 */
package agenda

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import app.daytime.BottomDialogFragment
import app.ui.binding.ComposeBottomSheetBinding
import app.ui.theme.AppTheme
import theme.appFontFamily
import app.ui.theme.textColorPrimary
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setPaddingBottom
import app.livedata.combine.ThemeAttributes
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.planner.AgendaViewModel
import app.planner.EventViewModelFactory

class SettingsBottomSheetFragment : BottomDialogFragment(true, true) {
    /**
     * Set in onCreateView; it is the backing field behind binding.
     */
    private var _binding: ComposeBottomSheetBinding? = null
    /**
     * Throws while _binding is null, so it must not be read before onCreateView has set it.
     */
    private val binding get() = _binding!!

    /**
     * Created lazily on first access. The factory casts the application to MyApplication to reach
     * eventRepository, so that cast throws if the host's application is any other type.
     */
    val viewModel: AgendaViewModel by activityViewModels {
        EventViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).eventRepository,
        )
    }

    /**
     * Reads LocalContext, so it can only be read during composition. The color is the surface-1
     * elevation tint for the current theme.
     */
    val colorCardCompose: Color
        @Composable get() = Color(SurfaceColors.SURFACE_1.getColor(LocalContext.current))

    @Composable
    fun MainView(modifier: Modifier = Modifier) {
        // The title comes first, then the sections in order, each inset 24 dp horizontally, with
        // spacers of 12, 24, 24 and 32 dp between them.
        Column(modifier = modifier) {
            // Held to one line and cut off with an ellipsis instead of wrapping.
            Text(
                text = stringResource(R.string.drawer_settings),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 40.dp, bottom = 16.dp),
                color = textColorPrimary(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(12.dp))
            LayoutSection(modifier = Modifier.padding(horizontal = 24.dp))
            Spacer(modifier = Modifier.height(24.dp))
            FilterSection(modifier = Modifier.padding(horizontal = 24.dp))
            Spacer(modifier = Modifier.height(24.dp))
            ViewSection(modifier = Modifier.padding(horizontal = 24.dp))
            Spacer(modifier = Modifier.height(32.dp))
            ResetButton(modifier = Modifier.padding(horizontal = 24.dp))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ComposeBottomSheetBinding.inflate(inflater, container, false)
        // Uses the same colorSurface attribute that onCreateDialog uses for the navigation bar, so
        // the sheet and the bar match.
        binding.background.setBackgroundTint(ThemeAttributes.resolveThemeAttribute(inflater.context, R.attr.colorSurface))

        binding.dragHandle.apply {
            // The fill and the stroke get the same color, so the handle's outline does not stand
            // out.
            setCardBackgroundColor(getSheetBackground())
            strokeColor = getSheetBackground()
        }

        binding.composeView.setContent {
            AppTheme {
                MainView()
            }
        }

        // Captured once, before the listener, so each inset pass adds to the layout's original
        // padding. For example, 16 px of padding and a 48 px bar give 64 px on every pass, not 64
        // and then 112.
        val paddingBottom = binding.scrollView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { view, insets ->
            view.setPaddingBottom(paddingBottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            // Returned unconsumed so child views still receive the insets.
            insets
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val context = this.context
        // Either value can be null, for example when the fragment is not attached to a context;
        // the bar color is then left unchanged.
        if (window != null && context != null) {
            window.navigationBarColor = ThemeAttributes.resolveThemeAttribute(context, R.attr.colorSurface)
        }
        return dialog
    }
}

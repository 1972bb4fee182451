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
import app.ui.compose.AppTheme
import app.ui.compose.appFontFamily
import app.ui.compose.textColorPrimary
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setPaddingBottom
import app.util.resolveThemeAttribute
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import viewmodel.AgendaViewModel
import viewmodel.AgendaViewModelFactory

class SettingsBottomSheetFragment : BottomDialogFragment(true, true) {
    private var _binding: ComposeBottomSheetBinding? = null
    /**
     * Throws while _binding is null, so it must not be read before S0 has set it.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so this sheet shares one AgendaViewModel with that activity. A null
     * or non-MyApplication application makes the cast throw.
     */
    val viewModel: AgendaViewModel by activityViewModels {
        AgendaViewModelFactory(
            Q1().application,
            (I()?.application as MyApplication).getRepository(),
        )
    }

    val colorCardCompose: Color
        @Composable get() = Color(lc.b_2.SURFACE_1.b(LocalContext.current))

    @Composable
    fun MainView(modifier: Modifier = Modifier) {
        Column(modifier = modifier) {
            Text(
                text = stringResource(R.string.drawer_settings),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 40.dp, bottom = 16.dp),
                color = textColorPrimary(),
                fontSize = 20.sp,
                fontWeight = z2.d0_2.b.b(),
                fontFamily = appFontFamily(),
                overflow = g3.w_2.a.b(),
                softWrap = false,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(12.dp))
            PrimarySettingsSection(modifier = Modifier.padding(horizontal = 24.dp))
            Spacer(modifier = Modifier.height(24.dp))
            SecondarySettingsSection(modifier = Modifier.padding(horizontal = 24.dp))
            Spacer(modifier = Modifier.height(24.dp))
            TertiarySettingsSection(modifier = Modifier.padding(horizontal = 24.dp))
            Spacer(modifier = Modifier.height(32.dp))
            AdditionalSettingsSection(modifier = Modifier.padding(horizontal = 24.dp))
        }
    }

    override fun S0(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ComposeBottomSheetBinding.inflate(inflater, container, false)
        binding.container.setBackgroundTint(inflater.context.resolveThemeAttribute(R.attr.colorSurface))

        binding.card.apply {
            // Fill and stroke use the same color, so the card border does not show.
            setCardBackgroundColor(sheetBackgroundColor())
            strokeColor = sheetBackgroundColor()
        }

        binding.composeView.setContent {
            AppTheme {
                MainView()
            }
        }

        // Read once, outside the listener, so each inset pass adds to the original padding rather
        // than to an already padded value. With 16 px base and a 48 px bar the result stays 64 px
        // on every pass.
        val paddingBottom = binding.content.paddingBottom
        k4.n0_2.B0(binding.content) { view, insets ->
            view.setPaddingBottom(paddingBottom + insets.f(k4.h1_2.p_2.h()).d)
            insets
        }

        return binding.root
    }

    override fun u2(savedInstanceState: Bundle?): Dialog {
        val dialog = super.u2(savedInstanceState)
        val window = dialog.window
        val context = O()
        // Either may be null; then the navigation bar color is left unchanged.
        if (window != null && context != null) {
            window.navigationBarColor = context.resolveThemeAttribute(R.attr.colorSurface)
        }
        return dialog
    }
}

package setup

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import zalbevik.android.gradehelper.R
import app.ui.binding.WelcomeBinding
import g9.f_2
import image.ImageLoader
import imaging.ImageLoadOption
import k4.h1_2
import k4.n0_2
import x8.j_2

class WelcomeFragment : Fragment() {
    private var _binding: WelcomeBinding? = null

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = WelcomeBinding.inflate(inflater, container, false)
        val root: View = binding.root

        binding.btNext.setOnClickListener {
            // Result goes to the activity's fragment manager under this key; the listener must be
            // registered there.
            activity?.supportFragmentManager?.let {
                it.setFragmentResult("welcome_next_key", Bundle())
            }
        }

        // Night mode is read from the current configuration, so a theme change recreating the view
        // picks the matching graphic.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                // ivGraphic is nullable, so some layout variants omit the image and the load is
                // then skipped.
                binding.ivGraphic?.let {
                    ImageLoader.with(root.context)
                        .v(R.drawable.ic_setup_welcome_night)
                        .h(j_2.b)
                        .I0(f_2.j())
                        .k0(ImageLoadOption())
                        .A0(it)
                }
            }
            else -> {
                binding.ivGraphic?.let {
                    ImageLoader.with(root.context)
                        .v(R.drawable.ic_setup_welcome)
                        .h(j_2.b)
                        .I0(f_2.j())
                        .k0(ImageLoadOption())
                        .A0(it)
                }
            }
        }

        // Insets
        val topPadding = root.paddingTop
        n0_2.B0(root) { view, windowInsets ->
            val systemInsets = windowInsets.f(h1_2.p_2.h())
            val cutoutInsets = windowInsets.f(h1_2.p_2.b())

            // Side padding uses cutout insets alone, keeping content clear of display cutouts in
            // landscape.
            view.setPadding(
                cutoutInsets.a,
                topPadding + systemInsets.b,
                cutoutInsets.c,
                0
            )

            // Returning the insets unchanged lets child views apply them too.
            return@B0 windowInsets
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

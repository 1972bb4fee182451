/*
 * Shows the first setup screen, whose next button posts an empty fragment result under
 * "welcome_next_key" on the activity's fragment manager. It picks the night or day welcome graphic
 * from the night bits of the UI mode and loads it through Glide with a crossfade and no disk
 * caching. Window insets set the root's top padding to its original value plus the status bar,
 * take horizontal padding from the display cutout, and zero the bottom padding.
 */
package setup

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import zalbevik.android.gradehelper.R
import app.ui.binding.WelcomeBinding
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy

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
            activity?.supportFragmentManager?.let {
                it.setFragmentResult("welcome_next_key", Bundle())
            }
        }

        // Masking uiMode isolates the night bits; any value other than UI_MODE_NIGHT_YES,
        // including undefined, falls to the day graphic.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                // ivGraphic is nullable in the binding, which happens when a layout variant lacks
                // the view; then no image is loaded.
                binding.ivGraphic?.let {
                    // The request is tied to the view's context, and DiskCacheStrategy.NONE keeps
                    // the local drawable out of Glide's disk cache.
                    Glide.with(root.context)
                        .load(R.drawable.ic_setup_welcome_night)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions())
                        .into(it)
                }
            }
            else -> {
                binding.ivGraphic?.let {
                    Glide.with(root.context)
                        .load(R.drawable.ic_setup_welcome)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions())
                        .into(it)
                }
            }
        }

        // Insets
        val topPadding = root.paddingTop
        // Only the top padding is captured as a baseline; the other sides are fully replaced in
        // the listener.
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // Bottom padding is set to 0 instead of adding the system bar inset, so content may
            // extend behind the navigation bar and the original bottom padding is discarded.
            view.setPadding(
                cutoutInsets.left,
                topPadding + systemInsets.top,
                cutoutInsets.right,
                0
            )

            return@setOnApplyWindowInsetsListener windowInsets
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view tree be collected after the view is destroyed.
        _binding = null
    }
}

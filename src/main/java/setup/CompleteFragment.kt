/*
 * Shows the last setup screen: it inflates the layout, sets a thumbs-up graphic, and on a click of
 * the floating button posts an empty fragment result under "complete_next_key" on the activity's
 * fragment manager. The root's padding and the button's margins are read once at view creation and
 * used as baselines. The insets listener adds the system bar and display cutout insets to those
 * baselines each time insets arrive, so repeated dispatches do not pile up. The binding exists
 * only between onCreateView and onDestroyView.
 */
package setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import zalbevik.android.gradehelper.R
import app.ui.binding.SetupCompleteBinding
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat

class CompleteFragment : Fragment() {
    private var _binding: SetupCompleteBinding? = null

    /**
     * Non-null access to _binding; throws if used before onCreateView or after onDestroyView has
     * cleared it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = SetupCompleteBinding.inflate(inflater, container, false)
        val root: View = binding.root

        binding.graphicView.setImageResource(R.drawable.ic_thumb_up_colored)

        binding.fab.setOnClickListener {
            // When the fragment is detached, activity is null and the click does nothing.
            activity?.supportFragmentManager?.let {
                it.setFragmentResult("complete_next_key", Bundle())
            }
        }

        // Insets
        val topPadding = root.paddingTop
        val bottomPadding = root.paddingBottom
        // Each margin falls back to 0 when the button's layout params are not MarginLayoutParams.
        val marginLeft = (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        val marginRight = (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        val marginBottom = (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // Horizontal padding is replaced by the cutout insets, so any original left or right
            // padding is dropped; for example, a top baseline of 16 with a 24 status bar gives 40.
            view.setPadding(
                cutoutInsets.left,
                topPadding + systemInsets.top,
                cutoutInsets.right,
                bottomPadding + systemInsets.bottom
            )
            binding.fab.apply {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // The top margin is forced to 0 and the bottom margin keeps its baseline, so
                    // only the horizontal margins follow the cutout.
                    setMargins(
                        marginLeft + cutoutInsets.left, 0, marginRight  + cutoutInsets.right, marginBottom
                    )
                }
            }


            // The insets are returned unchanged rather than consumed here.
            return@setOnApplyWindowInsetsListener windowInsets
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree while the fragment instance itself may live
        // on.
        _binding = null
    }
}

package setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import zalbevik.android.gradehelper.R
import app.ui.binding.SetupCompleteBinding
import k4.h1_2
import k4.n0_2

class CompleteFragment : Fragment() {
    private var _binding: SetupCompleteBinding? = null

    /**
     * Valid only while the view exists; _binding is cleared in onDestroyView.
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
            // Signals the hosting activity's fragment manager; nothing happens if the fragment is
            // detached.
            activity?.supportFragmentManager?.let {
                it.setFragmentResult("complete_next_key", Bundle())
            }
        }

        // Insets
        val topPadding = root.paddingTop
        val bottomPadding = root.paddingBottom
        val marginLeft = (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        val marginRight = (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        val marginBottom = (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        n0_2.B0(root) { view, windowInsets ->
            val systemInsets = windowInsets.f(h1_2.p_2.h())
            val cutoutInsets = windowInsets.f(h1_2.p_2.b())

            // Unlike the permissions screen, padding goes on the root itself, so the fab already
            // sits above the navigation bar.
            view.setPadding(
                cutoutInsets.a,
                topPadding + systemInsets.b,
                cutoutInsets.c,
                bottomPadding + systemInsets.d
            )
            binding.fab.apply {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // The bottom margin gets no system inset because the root's bottom padding
                    // already includes it.
                    setMargins(
                        marginLeft + cutoutInsets.a, 0, marginRight  + cutoutInsets.c, marginBottom
                    )
                }
            }


            return@B0 windowInsets
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/*
 * Bottom sheet dialog for entering a subtask title. It shows a completion icon and prefilled text
 * taken from a view model shared with the activity, then focuses the field and opens the keyboard
 * shortly after start. On a done or unspecified editor action with non-blank text, it publishes a
 * fragment result on the activity's fragment manager and dismisses itself. Callers fill the view
 * model through updateState or clear it with resetState. Window insets are applied by hand because
 * decor fitting is turned off in onViewCreated.
 */
package app.categorypicker

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.daytime.BottomDialogFragment
import app.ui.binding.DialogAddSubtaskBinding
import app.ui.extensions.setImageTint
import app.ui.insets.PaddingInfo
import app.ui.insets.paddingInfoOf
import app.livedata.combine.ThemeAttributes
import zalbevik.android.gradehelper.R

class AddSubtaskBottomSheetFragment(
) : BottomDialogFragment() {

    /**
     * Shared with the hosting activity, so the title, note and enabled flag set through
     * updateState outlive this dialog and are read when the view is built.
     */
    private val viewModel by activityViewModels<CommitFormViewModel>()
    private var _binding : DialogAddSubtaskBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it elsewhere throws, which is why
     * callbacks that may run late use _binding instead.
     */
    private val binding: DialogAddSubtaskBinding
        get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        _binding = DialogAddSubtaskBinding.inflate(inflater, container, false)
        val root: View = binding.root
        binding.apply {
            val icon = binding.completedIcon
            // enabled selects the filled check icon tinted with the primary color, otherwise the
            // empty circle tinted with the secondary text color.
            if(viewModel.enabled) {
                icon.setImageResource(R.drawable.ic_circle_check_fill)
                icon.setImageTint(primaryTextColor)
            } else {
                icon.setImageResource(R.drawable.ic_circle_nocheck)
                icon.setImageTint(secondaryTextColor)
            }

            binding.titleEdit.apply {
                // A null note becomes an empty field.
                setText(viewModel.note ?: "")
                setOnEditorActionListener(SearchEditorActionListener(this@AddSubtaskBottomSheetFragment))
            }
        }
        return root
    }

    

    fun updateState(id: String, note: String?, enabled: Boolean) {
        // The write is deferred until the lifecycle is at least CREATED; id is stored as the view
        // model's title and later returned under the "id" key.
        lifecycleScope.launchWhenCreated {
            viewModel.run {
                this.title = id
                this.note = note
                this.enabled = enabled
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Delayed by 100 ms so the dialog window is showing before focus and the keyboard are
        // requested.
        binding.titleEdit.postDelayed(DeferredActionRunnable(this), 100)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enable edge-to-edge inside dialog
        dialog?.window?.let { androidx.core.view.WindowCompat.setDecorFitsSystemWindows(it, false) }
        val stepLayout = binding.stepLayout
        // Captured once, before any insets arrive, so repeated inset passes add to the original
        // bottom padding instead of accumulating.
        val initialPadding = paddingInfoOf(stepLayout)
        ViewCompat.setOnApplyWindowInsetsListener(view, InsetsListener(this, initialPadding))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Ensure keyboard hidden
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        _binding?.titleEdit?.windowToken?.let { token -> imm?.hideSoftInputFromWindow(token, 0) }
    }

    private fun focusAndSelectTitle() {
        // The delayed runnable may fire after the view is gone; in that case nothing happens.
        val titleEdit = _binding?.titleEdit ?: return
        titleEdit.requestFocus()
        // Places the cursor after the last character, e.g. offset 5 for "Hello", then opens the
        // keyboard.
        titleEdit.let { titleField ->
            titleField.setSelection(titleField.text?.length ?: 0)
            showKeyboard(titleField)
        }
    }

    /**
     * Sends the view model's title as "id" and the current field text as "title"; a listener
     * registered for this result key on the activity's fragment manager receives them.
     */
    private fun submit() {
         (activity)?.supportFragmentManager?.setFragmentResult("AddSubtaskBottomSheetFragment_result", bundleOf(
            "id" to viewModel.title,
            "title" to titleText
        ))
        dismiss()
    }

    private fun showKeyboard(v: EditText) {
        val parent = activity as? Context
        val imm = parent?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        v.requestFocus()
        imm?.showSoftInput(v, 0)
    }

    private val titleText: String? get() = _binding?.titleEdit?.text?.toString()

    private fun onTitleEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Done or unspecified submits only non-blank text and returns false, leaving the event
        // unconsumed; any other action returns true.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
            val text = titleText
            if (!text.isNullOrBlank()) {
                submit()
            }
            return false
        }
        return true
    }

    /**
     * Clears the shared view model, also deferred until CREATED, so the next sheet opens empty and
     * unchecked.
     */
    fun resetState() {
        lifecycleScope.launchWhenCreated {
            viewModel.run {
                this.title = null
                this.note = null
                this.enabled = false
            }
        }
    }

    private class InsetsListener(private val fragment: AddSubtaskBottomSheetFragment, private val initialPadding: PaddingInfo) : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Apply bottom padding for IME or navigation bar
            val stepLayout: View = fragment.binding.stepLayout
            // Adds the larger of the keyboard and navigation bar heights, e.g. initial 16,
            // keyboard 300 and navigation 48 give 316; with the keyboard closed it falls back to
            // the navigation bar height.
            val bottom = initialPadding.bottom + maxOf(ime.bottom, nav.bottom)
            stepLayout.setPadding(stepLayout.paddingLeft, stepLayout.paddingTop, stepLayout.paddingRight, bottom)
            // Insets are returned unchanged so child views still receive them.
            return insets
        }
    }

    private val primaryTextColor: Int get() {
        // Resolved from the current theme on each access; requireContext throws if the fragment is
        // not attached.
        return ThemeAttributes.resolveThemeAttribute(requireContext(), (R.attr.colorPrimary))
    }

    private val secondaryTextColor: Int get() {
        return ThemeAttributes.resolveThemeAttribute(requireContext(), (R.attr.colorTextSecondary))
    }

    private class DeferredActionRunnable(private val fragment: AddSubtaskBottomSheetFragment) : Runnable {
        override fun run() {
            // Focus title field and show keyboard
            fragment.focusAndSelectTitle()
        }
    }

    private class SearchEditorActionListener(private val fragment: AddSubtaskBottomSheetFragment) : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            return fragment.onTitleEditorAction(v, actionId, event)
        }
    }

    companion object

}

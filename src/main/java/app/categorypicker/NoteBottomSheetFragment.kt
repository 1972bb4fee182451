/*
 * Shows a bottom sheet, opened expanded, in which the user edits one note and returns it through
 * the activity's fragment manager. onCreateView inflates the binding, fills the title, hint and
 * text from arguments, and wires the save button. It also installs an insets listener that lifts
 * the container above the keyboard or system bars. Pressing save publishes the text as a fragment
 * result and dismisses the sheet.
 */
package app.categorypicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.daytime.BottomDialogFragment
import app.ui.binding.FragmentNoteBottomSheetBinding
import app.ui.extensions.setPaddingBottom
import app.ui.insets.PaddingInfo as WithContainer
import app.ui.insets.paddingInfoOf
import zalbevik.android.gradehelper.CommitActivity

class NoteBottomSheetFragment : BottomDialogFragment(expanded = true) {

    companion object

    private var _binding: FragmentNoteBottomSheetBinding? = null

    /**
     * Valid only after onCreateView has assigned _binding; reading it earlier throws
     * NullPointerException.
     */
    private val binding: FragmentNoteBottomSheetBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this._binding = FragmentNoteBottomSheetBinding.inflate(inflater, container, false)

        // When the hint argument is present, it also serves as the sheet title; when it is absent,
        // the title keeps the layout's own text.
        arguments?.getString("NoteBottomSheetDialogFragment:ARGUMENT_HINT")?.let {
            binding.title.text = it
        }

        binding.noteEditText.run {
            arguments?.getString("NoteBottomSheetDialogFragment:ARGUMENT_HINT")?.let { hint = it }
            // A passed note pre-fills the field, so saving without edits returns the same text.
            arguments?.getString("NoteBottomSheetDialogFragment:ARGUMENT_NOTE")?.let { setText(it) }
        }

        binding.btnSave.run {
            background = CommitActivity.backgroundFor(binding.root.context)
            setOnClickListener(this@NoteBottomSheetFragment::handleSubmitClick)
        }

        // The listener runs with this PaddingInfo as its receiver, so notePaddingComputed reads
        // bottom from it rather than from the container's current padding.
        paddingInfoOf(binding.container).apply {
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
                applyInsets(view, insets)
            }
        }

        return binding.root
    }

    private fun handleSubmitClick(view: View) {
        submitNote()
    }

    private fun WithContainer.applyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        binding.container.setPaddingBottom(
            notePaddingComputed(insets)
        )
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    /**
     * Adds the larger of the IME and system-bar bottom insets to the base bottom value, not their
     * sum. For example, base 16 with IME 800 and bar 48 gives 816; with the keyboard closed (IME
     * 0) it gives 64.
     */
    private fun WithContainer.notePaddingComputed(insets: WindowInsetsCompat): Int {
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val navigationInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        return bottom + maxOf(imeInsets, navigationInsets)
    }

    private fun submitNote() {
        val noteContent = binding.noteEditText.text.toString()
        // Only a listener registered on the activity's fragment manager under this key receives
        // the note, and an empty field sends an empty string. With no activity attached nothing is
        // sent, but the sheet still dismisses.
        activity?.supportFragmentManager?.setFragmentResult(
            "NoteBottomSheetDialogFragment:ACTION_NOTE_SUBMITTED",
            bundleOf("NoteBottomSheetDialogFragment:RESULT_KEY_NOTE" to noteContent)
        )
        dismiss()
    }
}

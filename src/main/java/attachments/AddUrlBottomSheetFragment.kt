/*
 * A bottom sheet in which the user types or edits a web address and hands it back to the screen
 * that opened it. onCreateView inflates the layout, fills the field from the fragment's URL
 * argument, wires the save button and pads the container for the system bars. Pressing save runs
 * submitClick, which checks the text with isValidUrl. If the text passes, submitClick posts it as
 * a fragment result on the activity's fragment manager and closes the sheet; if not, it shows a
 * toast and the sheet stays open.
 */
package attachments

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.daytime.BottomDialogFragment
import app.ui.binding.UrlBottomSheetBinding
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.showToast
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.R

class AddUrlBottomSheetFragment :
    BottomDialogFragment(
        expanded = true
    ) {

    /**
     * Set in onCreateView. localBinding force-unwraps this field, so reading it before the view is
     * created throws.
     */
    private var binding: UrlBottomSheetBinding? = null
    private val localBinding: UrlBottomSheetBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UrlBottomSheetBinding.inflate(inflater, container, false)
        val editText = localBinding.urlEditText

        arguments?.getString("URLBottomSheetDialogFragment:ARGUMENT_URL")?.let {
            editText.setText(it)
        }

        val saveButton = localBinding.saveButton
        saveButton.background = CommitActivity.backgroundFor(localBinding.root.context)
        saveButton.setOnClickListener {
            submitClick()
        }

        // Keeps the container's own bottom padding and adds the bottom inset to it
        val paddingBottom = localBinding.container.paddingBottom
        // The listener hands the insets back unconsumed after adding their bottom value to the
        // padding.
        ViewCompat.setOnApplyWindowInsetsListener(localBinding.container) { view, insets ->
            view.setPaddingBottom(paddingBottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }

        return localBinding.root
    }

    private fun isValidUrl(url: String): Boolean {
        var input = url.trim()
        if (!input.startsWith("http://") && !input.startsWith("https://")) input = "http://$input"
        return Patterns.WEB_URL.matcher(input).matches()
    }

    private fun submitClick() {
        // The raw, untrimmed text is what gets sent, not the form built inside isValidUrl.
        val url = localBinding.urlEditText.text.toString()

        if (!isValidUrl(url)) {
            showToast(R.string.task_attachments_error_invalid_url)
            return
        }

        // Whoever wants the address must listen on the activity's fragment manager under this key.
        // If the fragment is detached, activity is null and no result is sent, but the sheet is
        // still dismissed.
        activity?.supportFragmentManager?.setFragmentResult(
            "URLBottomSheetDialogFragment:ACTION_URL_SUBMITTED",
            bundleOf("URLBottomSheetDialogFragment:RESULT_KEY_URL" to url)
        )

        dismiss()
    }

    companion object
}

package zalbevik.android.gradehelper.commit

import colorpicker.ColorPickerBottomSheetFragment
import zalbevik.android.gradehelper.presentation.commit.fragment.BaseFragment

/**
 * Base of the lesson form's first page (missing; written from LessonGeneralCommitFragment, which
 * calls onSaveStarted when the host's save arrives, onSaveCompleted once the lesson is stored and
 * showColorPicker for a lesson without subject, whose pick comes back as the "color_key" result).
 */
abstract class BaseCommitFragment : BaseFragment() {
    /** Closes the keyboard, so the form's error labels and toast are not hidden behind it. */
    protected fun onSaveStarted() = hideKeyboard()

    /** Closes the keyboard before the form is dismissed. */
    protected fun onSaveCompleted() = hideKeyboard()

    protected fun showColorPicker(color: Int?) {
        // The picker is shown through the parent's manager and tagged with its class's simple
        // name.
        ColorPickerBottomSheetFragment.newInstance(color).show(parentFragmentManager, ColorPickerBottomSheetFragment::class.simpleName)
    }
}

/*
 * Gives subclass fragments shared helpers: hiding the soft keyboard from the focused view, handing
 * the application to WidgetUpdater, and showing a color picker bottom sheet on the activity's
 * fragment manager.
 */
package zalbevik.android.gradehelper.presentation.commit.fragment

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import colorpicker.ColorPickerBottomSheetFragment
import app.glance.WidgetUpdater

abstract class BaseFragment : Fragment() {

    /**
     * Hide on screen keyboard
     */
    protected open fun hideKeyboard() {
        val view = requireActivity().currentFocus
        // Does nothing when no view has focus or the system service is not an InputMethodManager;
        // the flags value 0 requests no special hide behaviour.
        if (view != null) (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }

    /**
     * Refresh all home screen widgets
     */
    protected fun initSystemUi() {
        // Skipped silently when the fragment is detached, because activity is then null.
        activity?.application?.let { WidgetUpdater.updateAllWidgets(it) }
    }

    /**
     * Requires an attached activity, and registers the sheet under the class's simple name as its
     * tag.
     */
    protected fun showDialogFragment(colorId: Int?) =
        ColorPickerBottomSheetFragment.newInstance(colorId).show(
            requireActivity().supportFragmentManager,
            ColorPickerBottomSheetFragment::class.java.simpleName
        )

    companion object
}

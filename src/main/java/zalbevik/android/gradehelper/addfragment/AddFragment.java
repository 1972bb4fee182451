package zalbevik.android.gradehelper.addfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.glance.WidgetUpdater;
import zalbevik.android.gradehelper.dialogs.ColorChooserDialog;

/**
 * Base of the add and edit forms: the hosting activity passes defaults or the edited item's
 * bundle before the view is created, forwards the picked color and the picked image, and calls
 * addClicked or editClicked when the user saves.
 */
public abstract class AddFragment extends Fragment implements ColorChooserDialog.ColorCallback {

    /**
     * Called with the add intent's extras before the fragment is attached.
     */
    public abstract void setDefaults(Bundle defaults);

    /**
     * Called with the edited item's bundle before the fragment is attached.
     */
    public abstract void setEditable(Bundle editable);

    public abstract void addClicked();

    public abstract void editClicked();

    /**
     * Empty by default; only forms that take an image override it.
     */
    public void handleImageResult(int resultCode, Intent data) {
    }

    protected void hideKeyboard() {
        // With no activity or no focused view, there is no keyboard to close.
        View focus = getActivity() != null ? getActivity().getCurrentFocus() : null;
        if (focus != null)
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * The widgets show the stored agenda, so they are refreshed after a save.
     */
    protected void notifyWidget() {
        // Needs the fragment to be attached, since getActivity is null otherwise.
        WidgetUpdater.INSTANCE.updateAllWidgets(getActivity().getApplication());
    }
}

package zalbevik.android.gradehelper.dialogs;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import functions.Function0;

import runtime.Checks;
import runtime.LambdaBase;

/**
 * Supplies the activity's ViewModelStore, which scopes the view model to the activity rather than
 * this fragment. requireActivity throws if the fragment is not attached.
 */
public final class ActivityViewModelStoreProvider extends LambdaBase<ViewModelStore> implements Function0<ViewModelStore> {
    final Fragment fragment;

    public ActivityViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelStore invoke() {
        ComponentActivity requireActivity = this.fragment.requireActivity();
        Checks.checkNotNullWithMessage(requireActivity, "requireActivity()");
        ViewModelStore viewModelStore = requireActivity.getViewModelStore();
        Checks.checkNotNullWithMessage(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }
}

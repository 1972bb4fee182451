package zalbevik.android.gradehelper.dialogs;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import functions.Function0;

import runtime.Checks;
import runtime.LambdaBase;

/**
 * Supplies the activity's default view model factory to build the shared view model. It is only
 * valid while the fragment is attached, because requireActivity throws otherwise.
 */
public final class ActivityViewModelFactoryProvider extends LambdaBase<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final Fragment fragment;

    public ActivityViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ComponentActivity requireActivity = this.fragment.requireActivity();
        Checks.checkNotNullWithMessage(requireActivity, "requireActivity()");
        ViewModelProvider.Factory defaultViewModelProviderFactory = requireActivity.getDefaultViewModelProviderFactory();
        Checks.checkNotNullWithMessage(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }
}

/*
 * Shows the ClasseViva sign-in screen: a single credentials page inside a pager, with Next and
 * Cancel buttons. Next builds credentials from the two text fields, checks that they are filled in
 * and calls connect on the service while a progress bar is visible. On code 200 the credentials
 * are saved, the account is named and enabled, and the host activity closes. Any other code shows
 * an error dialog and clears the attempt. Cancel asks for confirmation before closing the
 * activity.
 */
package zalbevik.android.gradehelper.api.classeviva;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.helpers.StatusCodes;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.dialogs.HelpDialog;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.views.DisabledViewPager;

public class LoginFragment extends Fragment {

    /**
     * Created in onCreate, which runs before onCreateView, so the toolbar title and the click
     * listeners can rely on it being set.
     */
    private ClasseVivaApi mService;

    private ProgressBar mProgressBar;
    private DisabledViewPager mViewPager;
    /**
     * These fields are assigned only when the adapter builds page 0. Until then they are null, so
     * Next depends on that page having been created.
     */
    private EditText etLogin;
    private EditText etPassword;
    /**
     * Holds the current attempt. Clearing it to null on failure is what keeps the save block in
     * the response listener from running.
     */
    private ClasseVivaApi.Credentials mCredentials;

    final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mCredentials = ClasseVivaApi.Credentials.from("", etLogin.getText().toString(), etPassword.getText().toString());
            // An incomplete form only shows a toast; no request is sent.
            if(!mCredentials.isFilled()) {
                Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                // The credentials are set on the service before connect is called, because this
                // connect call is not given them directly.
                mService.setCredentials(mCredentials);
                mService.connect(null, true,  new OnPostExecuteListener() {
                    @Override
                    public void onPostExecute(int code, Object response) {
                        mProgressBar.setVisibility(View.GONE);
                        // The page may have left its activity while the request ran.
                        if(getActivity() == null) return;
                        // On success the pager moves forward by one and the soft keyboard is
                        // dismissed before the account is saved.
                        if(code == 200) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1,true);
                            hideKeyboard();
                        } else {
                            // The error dialog is shown first, and then the attempt is cleared so
                            // that the save block below is skipped.
                            handleError(code);
                            mCredentials = null;
                        }
                        // Reached with non-null credentials only after code 200. The save, account
                        // name and enable steps all finish before the activity closes.
                        if(mCredentials != null) {
                            mService.saveCredentials(mCredentials);
                            mService.setAccountName(mService.getUsername());
                            mService.setServiceEnabled(true);
                            getActivity().finish();
                        }
                    }
                });
            }
        }
    };

    final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.classe_viva_quit_dialog_title, null)
                    .message(R.string.classe_viva_quit_dialog_content, null, null)
                    .positiveButton(R.string.label_quit, null, dialog -> {
                            getActivity().finish();
                            // The dialog's callback is a Kotlin function type that returns Unit,
                            // so a Java lambda must return Unit.INSTANCE.
                            return kotlin.Unit.INSTANCE;
                    })
                    .negativeButton(R.string.label_cancel, null, null)
                    .show();
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mService = new ClasseVivaApi(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.classeviva_fragment_login, container, false);

        Button btNext = (Button) v.findViewById(R.id.btNext);
        View btCancel = v.findViewById(R.id.btCancel);
        mViewPager = (DisabledViewPager) v.findViewById(R.id.viewPager);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        TabsAdapter adapter = new TabsAdapter();
        mViewPager.setAdapter(adapter);

        btNext.setOnClickListener(nextClickListener);
        btCancel.setOnClickListener(cancelClickListener);

        // The medium typeface is applied by code only below Lollipop; newer versions keep whatever
        // the layout sets.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            btNext.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getActivity()));
        }

        return v;
    }

    /**
     * Supplies the pager with exactly one page, the credentials form, and uses each inflated View
     * as its own page key.
     */
    private class TabsAdapter extends PagerAdapter {

        TabsAdapter() {
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View v = null;
            switch (position) {
                case 0:
                    v = LayoutInflater.from(container.getContext())
                            .inflate(R.layout.layout_classeviva_login_credentials, container, false);

                    // Storing these fields here is what lets nextClickListener read the typed
                    // login and password.
                    etLogin = (EditText) v.findViewById(R.id.etLogin);
                    etPassword = (EditText) v.findViewById(R.id.etPassword);
                    final View vHeader = v.findViewById(R.id.vHeader);

                    Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
                    toolbar.setTitle(getString(R.string.service_sign_in_to_format,mService.getApiName()));

                    // Once either field gains focus the header is hidden, and nothing in this code
                    // shows it again.
                    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if(hasFocus) {
                                if(vHeader.getVisibility() != View.GONE)
                                    vHeader.setVisibility(View.GONE);
                            }
                        }
                    };

                    etLogin.setOnFocusChangeListener(focusListener);
                    etPassword.setOnFocusChangeListener(focusListener);

                    v.findViewById(R.id.tvHelp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the help mail address through an ACTION_VIEW intent, so the
                            // mail app installed on the device handles it.
                            String mailUri = HelpDialog.getMailURI(getActivity());
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mailUri)));
                        }
                    });

                    break;
            }
            // The view is added to the container and returned as the page key, which
            // isViewFromObject and destroyItem then rely on.
            container.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Comparing by identity is enough because instantiateItem returns the view itself as
            // the key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private void handleError(int code) {
        // The message combines the description from StatusCodes with the numeric code, so both
        // appear in the dialog.
        String content = getString(R.string.classeviva_login_error_format, StatusCodes.getDescription(code),code);
        new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.message_login_error, null)
                .message(null, content, null)
                .positiveButton(R.string.label_close, null, null)
                .show();
    }

    private void hideKeyboard() {
        // Without a focused view there is no window token to use, and the keyboard is left as it
        // is.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}

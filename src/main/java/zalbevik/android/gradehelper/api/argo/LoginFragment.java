/*
 * Runs a two-page sign-in wizard for the Argo service inside a pager whose pages advance only
 * through the Next button. Page 0 collects school code, login and password; Next builds
 * credentials, runs a test connection through ArgoApi and, on status 200, loads default terms and
 * moves to page 1. Page 1 shows the school year and the two term bounds, which the user edits with
 * date pickers that keep the first term's end and the second term's start one day apart. A second
 * Next hands terms and credentials to the service, enables it and finishes the activity. The edit
 * fields, term views, credentials and terms are fields shared between the adapter and the click
 * listeners.
 */
package zalbevik.android.gradehelper.api.argo;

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
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.helpers.StatusCodes;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.dialogs.HelpDialog;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.utilities.StringUtils;
import zalbevik.android.gradehelper.views.DisabledViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LoginFragment extends Fragment {
    /**
     * Created in onCreate, before any view or listener below uses it; receives the credentials and
     * terms the wizard collects.
     */
    private ArgoApi mService = null;
    private DisabledViewPager mViewPager;
    private TabsAdapter mPagerAdapter;
    private ProgressBar mProgressBar;

    /**
     * Assigned only when the adapter builds page 0; Next on page 0 reads them, so that page must
     * have been instantiated first.
     */
    private EditText etCustcode, etLogin, etPassword;
    /**
     * Set from the form on page 0 and reset to null when the test login fails, so page 1 can only
     * complete after a successful login.
     */
    private ArgoApi.Credentials mCredentials;
    /**
     * Stays null until the test login succeeds; the date listeners and refreshTermSetup index it
     * as a two-element list, with the first term at 0 and the second at 1.
     */
    private ArrayList<Term> mTerms = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than at field initialization because it needs the host activity, which
        // is not attached while the fragment is being constructed.
        mService = new ArgoApi(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate view
        View v = inflater.inflate(R.layout.fragment_argo_login, container, false);

        // Init elements from layout
        mViewPager = (DisabledViewPager) v.findViewById(R.id.viewPager);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        Button btNext = (Button) v.findViewById(R.id.btNext);
        View btCancel = v.findViewById(R.id.btCancel);

        // Setup main view pager
        mPagerAdapter = new TabsAdapter();
        mViewPager.setAdapter(mPagerAdapter);

        // Next and cancel button click actions
        btNext.setOnClickListener(nextClickListener);
        btCancel.setOnClickListener(cancelClickListener);

        // Set custom font
        if (android.os.Build.VERSION.SDK_INT < 21) {
            btNext.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getActivity()));
        }

        return v;
    }

    /**************************************
     * Method invoked on Button next click
     **************************************/
    final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The current page decides the action: page 0 validates and tests the credentials,
            // page 1 commits the setup.
            switch (mViewPager.getCurrentItem()) {
                // First page
                case 0:
                    mCredentials = new ArgoApi.Credentials(etCustcode.getText().toString(), etLogin.getText().toString(),
                            etPassword.getText().toString());
                    // Check if login, password & schoolID fields are filled
                    if (mCredentials.isFilled()) {
                        // Credentials go to the service before connect so the test login uses
                        // them; the spinner stays visible until the callback runs.
                        mService.setCredentials(mCredentials);
                        mProgressBar.setVisibility(View.VISIBLE);
                        // Perform test login
                        mService.connect(null, true, new OnPostExecuteListener() {
                            @Override
                            public void onPostExecute(int code, Object response) {
                                // Hidden before the activity check so the spinner stops even when
                                // the result is dropped.
                                mProgressBar.setVisibility(View.GONE);
                                // The page may have left its activity while the request ran.
                                if (getActivity() == null) return;

                                if (code == 200) {
                                    // Load default terms
                                    mTerms = mService.getTermsDefault();
                                    mPagerAdapter.refreshTermSetup();
                                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                                    hideKeyboard();
                                } else {
                                    mCredentials = null;
                                    // Any code other than 200 clears the credentials and shows the
                                    // error dialog, and the pager stays on page 0.
                                    handleError(code);
                                }
                            }
                        });
                    } else
                        Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
                    break;
                // Second page
                case 1:
                    // Needs both credentials from a successful login and valid terms; otherwise a
                    // toast asks to complete the fields.
                    if (mCredentials != null && Term.isValid(mTerms)) {
                        if (Term.isValid(mTerms)) {
                            try {
                                // If setTerms throws, a toast is shown and nothing is saved or
                                // enabled, so the user can try again from this page.
                                mService.setTerms(mTerms);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Save credentials to service
                            mService.saveCredentials(mCredentials);
                            mService.setAccountName(mService.getUsername());
                            // Enable service
                            mService.setServiceEnabled(true);
                            // Finish and exit
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), R.string.classeviva_term_error, Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**************************************
     * Method invoked on Button Exit click
     **************************************/
    final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Asks for confirmation before closing the activity; the callbacks return kotlin.Unit
            // because the dialog library takes Kotlin function types.
            new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.classe_viva_quit_dialog_title, null)
                    .message(R.string.classe_viva_quit_dialog_content, null, null)
                    .positiveButton(R.string.label_quit, null, dialog -> {
                            getActivity().finish();
                            return kotlin.Unit.INSTANCE;
                    })
                    .negativeButton(R.string.label_cancel, null, null)
                    .show();
        }
    };

    /**
     * Builds the message from the code's description and the numeric code; if formatting throws,
     * the trace is printed and no dialog appears.
     */
    private void handleError(int code) {
        String content = null;
        try {
            content = getString(R.string.classeviva_login_error_format, StatusCodes.getDescription(code), code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (content != null) {
            new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.message_login_error, null)
                    .message(null, content, null)
                    .positiveButton(R.string.label_close, null, null)
                    .show();
        }
    }

    /***************************************************
     * Method in order to hide the keyboard (Soft Input)
     ***************************************************/
    private void hideKeyboard() {
        // Only the focused view supplies the window token needed to hide the soft keyboard; with
        // no focused view nothing happens.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /***********************************************************
     * PagerAdapter implementation
     * There is a page for credentials and another one for term
     ***********************************************************/
    private class TabsAdapter extends PagerAdapter {
        /**
         * These term views exist only after page 1 is built; refreshTermSetup checks each one for
         * null so it can run before then.
         */
        private TextView tvSchoolYear, tvStartFirst, tvEndFirst, tvStartSecond, tvEndSecond;
        /**
         * Month-and-year format for the outer bounds (first start, second end), day-month-year for
         * the two inner bounds the user edits; both use the app's locale.
         */
        private final SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMMM yyyy", MyApplication.getLocale(getActivity()));
        private final SimpleDateFormat dateFormat2 = new SimpleDateFormat("d MMMM yyyy", MyApplication.getLocale(getActivity()));

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Local variables
            View v = null;

            // Each position inflates its own layout, and the returned object is the view itself,
            // which isViewFromObject and destroyItem rely on.
            switch (position) {
                // Login credentials page
                case 0:
                    // Inflate layout
                    LayoutInflater inflater = LayoutInflater.from(container.getContext());
                    v = inflater.inflate(R.layout.argo_layout_login_credentials, container, false);
                    // Init elements from layout
                    etCustcode = (EditText) v.findViewById(R.id.etSchoolID);
                    etLogin = (EditText) v.findViewById(R.id.etLogin);
                    etPassword = (EditText) v.findViewById(R.id.etPassword);
                    final View vHeader = v.findViewById(R.id.vHeader);
                    Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
                    toolbar.setTitle(getString(R.string.service_sign_in_to_format, mService.getApiName()));

                    // Focus change listener
                    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            // Any of the three fields gaining focus hides the header, leaving more
                            // room for the form.
                            if(hasFocus && vHeader.getVisibility() != View.GONE)
                                vHeader.setVisibility(View.GONE);
                        }
                    };

                    // Add focus listeners
                    etCustcode.setOnFocusChangeListener(focusListener);
                    etLogin.setOnFocusChangeListener(focusListener);
                    etPassword.setOnFocusChangeListener(focusListener);

                    // Login help text click listener
                    v.findViewById(R.id.tvHelp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the help mail URI from HelpDialog through a generic view
                            // intent.
                            String mailUri = HelpDialog.getMailURI(getActivity());
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mailUri)));
                        }
                    });

                    // Help image click listener
                    v.findViewById(R.id.ivHelp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                                    .title(R.string.argo_login_help_dialog_title, null)
                                    .message(R.string.argo_login_help_dialog_content, null, null)
                                    .negativeButton(R.string.label_close, null, null)
                                    .show();
                        }
                    });
                    break;
                // Terms setup page
                case 1:
                    // Inflate layout
                    inflater = LayoutInflater.from(container.getContext());
                    v = inflater.inflate(R.layout.layout_classeviva_login_terms, container, false);
                    // Init elements from layout
                    final View vEndFirst = v.findViewById(R.id.vEndFirst);
                    final View vStartSecond = v.findViewById(R.id.vStartSecond);
                    tvSchoolYear = (TextView) v.findViewById(R.id.tvSchoolYear);
                    tvStartFirst = (TextView) v.findViewById(R.id.tvStartFirst);
                    tvEndFirst = (TextView) v.findViewById(R.id.tvEndFirst);
                    tvStartSecond = (TextView) v.findViewById(R.id.tvStartSecond);
                    tvEndSecond = (TextView) v.findViewById(R.id.tvEndSecond);

                    // Listener for dialog date picker
                    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            // Used to set the date
                            Calendar c = Calendar.getInstance();
                            // clear() zeroes every field including the time of day, so the date
                            // starts at 00:00:00 unless a case overrides it; the picker's month
                            // goes straight into Calendar.MONTH.
                            c.clear();
                            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.YEAR, year);
                            // Used to identify the clicked date (result) as an end or start
                            String tag = view.getTag();

                            switch (tag) {
                                // Picking day D as the first term's end sets it to D at 23:59:59
                                // and the second term's start to D+1 at 00:00:00; adding to
                                // DAY_OF_YEAR carries into the next month or year when D is a last
                                // day.
                                case "diag_end_first":
                                    // Set hour to 23:59:59
                                    c.set(Calendar.HOUR_OF_DAY, 23);
                                    c.set(Calendar.MINUTE, 59);
                                    c.set(Calendar.SECOND, 59);
                                    // Update end of first term
                                    mTerms.get(0).setEnd(c.getTime());
                                    // Add a day, set hour to 00:00:00
                                    c.add(Calendar.DAY_OF_YEAR, 1);
                                    c.set(Calendar.HOUR_OF_DAY, 0);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 0);
                                    // Update start of second term
                                    mTerms.get(1).setStart(c.getTime());
                                    break;
                                // Mirror case: day D as the second term's start keeps 00:00:00
                                // from clear(), and the first term's end becomes D-1 at 23:59:59,
                                // so the two terms meet without gap or overlap.
                                case "diag_start_second":
                                    // Update start of second term
                                    mTerms.get(1).setStart(c.getTime());
                                    // Subtract a day, set hour to 23:59:59
                                    c.add(Calendar.DAY_OF_YEAR, -1);
                                    c.set(Calendar.HOUR_OF_DAY, 23);
                                    c.set(Calendar.MINUTE, 59);
                                    c.set(Calendar.SECOND, 59);
                                    // Update end of first term
                                    mTerms.get(0).setEnd(c.getTime());
                                    break;
                                // Unknown tags leave the terms and the views untouched.
                                default:
                                    return;
                            }
                            // Update View
                            refreshTermSetup();
                        }
                    };

                    // Generic listener for tag objects
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The picker opens on today's date, not on the bound currently shown.
                            Calendar c = Calendar.getInstance();
                            DatePickerDialog dpd = DatePickerDialog.newInstance(
                                    dateSetListener,
                                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                            // Find the dialog tag using the clicked view
                            String tag = null;
                            // The clicked view is matched by identity to choose the tag; clicks
                            // from any other view show no dialog.
                            if(view == vEndFirst) {
                                tag = "diag_end_first";
                            }
                            else if(view == vStartSecond) {
                                tag = "diag_start_second";
                            }

                            if(tag != null) {
                                // Show the datepicker dialog
                                dpd.show(getActivity().getSupportFragmentManager(), tag);
                            }
                        }
                    };

                    // Refresh all the terms views
                    refreshTermSetup();

                    // Set click listeners
                    vEndFirst.setOnClickListener(clickListener);
                    vStartSecond.setOnClickListener(clickListener);

                    if (android.os.Build.VERSION.SDK_INT < 21) {
                        tvSchoolYear.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getActivity()));
                    }
                    break;
            }
            // Each built page is added to the container before being returned, as PagerAdapter
            // requires.
            container.addView(v);

            return v;
        }

        @Override
        public int getCount() {
            // There is a page for credentials and another one for term
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Writes the school year and the four term bounds into whichever views exist; does nothing
         * while mTerms is null and skips any bound that is null. School year Y is shown as the
         * range Y to Y+1, and dates are capitalized through StringUtils.
         */
        void refreshTermSetup() {
            if (mTerms != null) {
                if (tvSchoolYear != null) {
                    int schoolYear = mService.getSchoolYear();
                    tvSchoolYear.setText(String.format(getActivity().getString(R.string.classe_viva_school_year), schoolYear, schoolYear + 1));
                }
                if (tvStartFirst != null && mTerms.get(0).getStart() != null) {
                    tvStartFirst.setText(StringUtils.capitalize(dateFormat1.format(mTerms.get(0).getStart()), false, false));
                }
                if (tvEndFirst != null && mTerms.get(0).getEnd() != null) {
                    tvEndFirst.setText(StringUtils.capitalize(dateFormat2.format(mTerms.get(0).getEnd()), false, false));
                }
                if (tvStartSecond != null && mTerms.get(1).getStart() != null) {
                    tvStartSecond.setText(StringUtils.capitalize(dateFormat2.format(mTerms.get(1).getStart()), false, false));
                }
                if (tvEndSecond != null && mTerms.get(1).getEnd() != null) {
                    tvEndSecond.setText(StringUtils.capitalize(dateFormat1.format(mTerms.get(1).getEnd()), false, false));
                }
            }
        }
    }
}

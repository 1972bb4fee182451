/*
 * Runs a two-page sign-in wizard inside a pager. On the first page, Next builds
 * ArgoApi.Credentials from three text fields and calls connect. Only a 200 result loads the
 * default terms and moves to the second page. That page shows the school year and the term
 * boundaries, and lets the user pick the end of the first term or the start of the second; each
 * pick moves the other boundary so the two terms stay back to back. A second Next press stores the
 * terms and credentials, enables the service and closes the activity. mService, mCredentials and
 * mTerms are shared by the click listener, the async callback and the pager adapter.
 */
package zalbevik.android.gradehelper.Apis.Argo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import zalbevik.android.gradehelper.Apis.Helpers.StatusCodes;
import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.Dialogs.HelpDialog;
import zalbevik.android.gradehelper.Models.Term;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Utilities.StringUtils;
import zalbevik.android.gradehelper.Views.DisabledViewPager.DisabledViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LoginFragment extends Fragment {

    /**
     * Created in onCreate so it exists before any click; both pages and the adapter's refresh read
     * it.
     */
    private ArgoApi mService = null;
    private TabsAdapter mPagerAdapter;
    private DisabledViewPager mViewPager;
    private ProgressBar mProgressBar;

    /**
     * Bound by the adapter when it builds page 0; the Next handler reads their text.
     */
    private EditText etCustcode, etLogin, etPassword;
    /**
     * Null until a connect succeeds, and refreshTermSetup does nothing while it is null. Index 0
     * is treated as the first term and index 1 as the second.
     */
    private ArrayList<Term> mTerms = null;
    /**
     * Rebuilt from the fields on every page-0 Next press and set back to null on any non-200
     * result, so page 1 cannot finish without a successful login.
     */
    private ArgoApi.Credentials mCredentials;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mService = new ArgoApi(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_argo_login, container, false);

        mViewPager = (DisabledViewPager) v.findViewById(R.id.viewPager);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        Button btNext = (Button) v.findViewById(R.id.btNext);
        View btCancel = v.findViewById(R.id.btCancel);

        // The adapter writes its page views into this fragment's fields, so it has to be attached
        // before Next can read the credential fields.
        mPagerAdapter = new TabsAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        btNext.setOnClickListener(nextClickListener);
        btCancel.setOnClickListener(cancelClickListener);

        // Below Lollipop the medium Roboto face is applied by hand to the Next button.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            btNext.setTypeface(Fontutils.robotoMedium(getActivity()));
        }

        return v;
    }

    /**
     * Chooses the step from the pager's current page index: 0 validates and logs in, 1 saves and
     * finishes.
     */
    final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    mCredentials = new ArgoApi.Credentials(
                            etCustcode.getText().toString(),
                            etLogin.getText().toString(),
                            etPassword.getText().toString());

                    // If isFilled is false, a toast is shown and the pager stays on page 0; no
                    // request is made.
                    if (!mCredentials.isFilled()) {
                        Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // The credentials go to the service before connect is called. The progress bar
                    // stays visible until the callback hides it.
                    mService.setCredentials(mCredentials);
                    mProgressBar.setVisibility(View.VISIBLE);

                    mService.connect(null, true, new OnPostExecuteListener() {
                        @Override
                        public void onPostExecute(int code, Object response) {
                            mProgressBar.setVisibility(View.GONE);
                            // The page may have left its activity while the request ran.
                            if (getActivity() == null) return;
                            // Any code other than 200 drops the credentials and shows the error
                            // dialog; the pager does not move.
                            if (code != 200)
                                mCredentials = null;
                            if (code != 200) {
                                handleError(code, response);
                            } else {
                                // On success the default terms are loaded and any term views that
                                // already exist are refreshed. The pager then scrolls one page
                                // forward with animation and the keyboard is closed.
                                mTerms = mService.getTermsDefault();
                                mPagerAdapter.refreshTermSetup();
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                                hideKeyboard();
                            }
                        }
                    });

                    break;
                case 1:
                    // Page 1 needs credentials from a successful connect and terms that pass
                    // Term.isValid; otherwise it shows the complete-all-fields toast.
                    if (mCredentials != null && Term.isValid(mTerms)) {
                        if (!Term.isValid(mTerms))
                            Toast.makeText(getActivity(), R.string.classeviva_term_error, Toast.LENGTH_SHORT).show();
                        else {
                            // If setTerms throws any exception, a generic error toast is shown and
                            // the handler stops before the credentials are saved or the service is
                            // enabled.
                            try {
                                mService.setTerms(mTerms);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // Terms are stored first, then the credentials. After that, the
                            // account name is taken from the service's username and the service is
                            // switched on before the activity closes.
                            mService.saveCredentials(mCredentials);

                            mService.setAccountName(mService.getUsername());
                            mService.setServiceEnabled(true);

                            getActivity().finish();
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Asks for confirmation; only the positive button finishes the activity, and the negative
     * button just closes the dialog.
     */
    final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.classe_viva_quit_dialog_title)
                    .content(R.string.classe_viva_quit_dialog_content)
                    .positiveText(R.string.label_quit)
                    .negativeText(R.string.label_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    })
                    .show();
        }
    };

    /**
     * Builds the message from a format string that receives StatusCodes' description of the code
     * and the numeric code itself.
     */
    private void handleError(int code, Object response) {
        String content = String.format(getActivity().getString(R.string.classeviva_login_error_format), StatusCodes.getDescription(getActivity(), code), code);

        new MaterialDialog.Builder(getActivity())
                .title(R.string.message_login_error)
                .content(content)
                .positiveText(R.string.label_close)
                .show();
    }

    /**
     * Serves exactly two fixed pages, built when the pager asks for them. Page views are stored in
     * fragment and adapter fields rather than handed back through the adapter.
     */
    private class TabsAdapter extends PagerAdapter {

        /**
         * dateFormat1 (month and year) labels the outer boundaries, the first term's start and the
         * second term's end. dateFormat2 (day, month and year) labels the two inner boundaries the
         * user can edit.
         */
        private final SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMMM yyyy", MyApplication.getLocale(getActivity()));
        private final SimpleDateFormat dateFormat2 = new SimpleDateFormat("d MMMM yyyy", MyApplication.getLocale(getActivity()));

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            switch (position) {
                case 0:
                    v = LayoutInflater.from(container.getContext()).inflate(R.layout.argo_layout_login_credentials, container, false);

                    etCustcode = (EditText) v.findViewById(R.id.etSchoolID);
                    etLogin = (EditText) v.findViewById(R.id.etLogin);
                    etPassword = (EditText) v.findViewById(R.id.etPassword);

                    final View vHeader = v.findViewById(R.id.vHeader);
                    // Focusing any of the three fields hides the header; nothing here shows it
                    // again.
                    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus && vHeader.getVisibility() != View.GONE)
                                vHeader.setVisibility(View.GONE);
                        }
                    };
                    etCustcode.setOnFocusChangeListener(focusListener);
                    etLogin.setOnFocusChangeListener(focusListener);
                    etPassword.setOnFocusChangeListener(focusListener);

                    // Opens the mail URI built by HelpDialog.getMailUR with an ACTION_VIEW intent.
                    v.findViewById(R.id.tvHelp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String mailUri = HelpDialog.getMailUR(getActivity());
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mailUri)));
                        }
                    });

                    v.findViewById(R.id.ivHelp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.argo_login_help_dialog_title)
                                    .content(R.string.argo_login_help_dialog_content)
                                    .negativeText(R.string.label_close)
                                    .show();
                        }
                    });
                    break;
                case 1:
                    v = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_classeviva_login_terms, container, false);

                    final View vEndFirst = v.findViewById(R.id.vEndFirst);
                    final View vStartSecond = v.findViewById(R.id.vStartSecond);

                    // Kept in adapter fields so refreshTermSetup can reach them; they stay null
                    // until page 1 is built.
                    tvSchoolYear = (TextView) v.findViewById(R.id.tvSchoolYear);
                    tvStartFirst = (TextView) v.findViewById(R.id.tvStartFirst);
                    tvEndFirst = (TextView) v.findViewById(R.id.tvEndFirst);
                    tvStartSecond = (TextView) v.findViewById(R.id.tvStartSecond);
                    tvEndSecond = (TextView) v.findViewById(R.id.tvEndSecond);

                    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            // clear() zeroes every field, including the time, so the chosen day
                            // starts at 00:00:00 before the tag-specific adjustments.
                            Calendar c = Calendar.getInstance();
                            c.clear();
                            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.YEAR, year);

                            // The dialog's tag says which boundary was picked. For example,
                            // choosing the 31st of a 31-day month as the first term's end stores
                            // 23:59:59 that day, and the second term then starts at 00:00:00 on
                            // the 1st of the next month.
                            switch ((String) view.getTag()) {
                                case "diag_end_first": //Set End of first term
                                    c.set(Calendar.HOUR_OF_DAY, 23);
                                    c.set(Calendar.MINUTE, 59);
                                    c.set(Calendar.SECOND, 59);

                                    mTerms.get(0).setEnd(c.getTime());

                                    // Adding to DAY_OF_YEAR rolls over month and year ends, so the
                                    // next day is always correct.
                                    c.add(Calendar.DAY_OF_YEAR, 1);
                                    c.set(Calendar.HOUR_OF_DAY, 0);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 0);

                                    mTerms.get(1).setStart(c.getTime());
                                    break;
                                // The second term starts at midnight of the picked day, and the
                                // first term ends at 23:59:59 of the day before.
                                case "diag_start_second": //Set Start of second term
                                    mTerms.get(1).setStart(c.getTime());

                                    c.add(Calendar.DAY_OF_YEAR, -1);
                                    c.set(Calendar.HOUR_OF_DAY, 23);
                                    c.set(Calendar.MINUTE, 59);
                                    c.set(Calendar.SECOND, 59);

                                    mTerms.get(0).setEnd(c.getTime());
                                    break;
                                // An unknown tag returns without refreshing the labels.
                                default:
                                    return;
                            }
                            refreshTermSetup();
                        }
                    };

                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The picker always opens on today's date, not on the boundary's
                            // current value.
                            Calendar c = Calendar.getInstance();

                            DatePickerDialog dpd = DatePickerDialog.newInstance(dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                            // Only the two editable boundary views map to a tag; any other view
                            // gets no dialog.
                            String tag = null;
                            if (view == vEndFirst)
                                tag = "diag_end_first";
                            else if (view == vStartSecond)
                                tag = "diag_start_second";

                            // The dialog is shown through the activity's platform fragment
                            // manager, and the tag given here is what onDateSet reads back with
                            // getTag.
                            if (tag != null)
                                dpd.show(getActivity().getFragmentManager(), tag);
                        }
                    };

                    // Fills the labels straight away in case the terms were loaded before this
                    // page was built.
                    refreshTermSetup();

                    vEndFirst.setOnClickListener(clickListener);
                    vStartSecond.setOnClickListener(clickListener);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                        tvSchoolYear.setTypeface(Fontutils.robotoMedium(getActivity()));

                    break;
            }
            // The page view is added to the container and returned as its own key, which matches
            // the identity check in isViewFromObject.
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 2;
        }

        //Terms
        private TextView tvSchoolYear, tvStartFirst, tvEndFirst, tvStartSecond, tvEndSecond;

        /**
         * Called after login succeeds, after each date pick and when page 1 is built. Each view is
         * null-checked because page 1 may not exist yet, and a boundary with a null date keeps its
         * old text. A school year Y is shown as Y and Y+1. Both mTerms.get(0) and get(1) are read,
         * so the list needs at least two entries.
         */
        void refreshTermSetup() {
            if (mTerms != null) {
                if (tvSchoolYear != null) {
                    int schoolYear = mService.getSchoolYear();
                    tvSchoolYear.setText(String.format(getActivity().getString(R.string.classe_viva_school_year), schoolYear, schoolYear + 1));
                }

                if (tvStartFirst != null && mTerms.get(0).getStart() != null)
                    tvStartFirst.setText(StringUtils.capitalize(dateFormat1.format(mTerms.get(0).getStart()), false, false));

                if (tvEndFirst != null && mTerms.get(0).getEnd() != null)
                    tvEndFirst.setText(StringUtils.capitalize(dateFormat2.format(mTerms.get(0).getEnd()), false, false));

                if (tvStartSecond != null && mTerms.get(1).getStart() != null)
                    tvStartSecond.setText(StringUtils.capitalize(dateFormat2.format(mTerms.get(1).getStart()), false, false));

                if (tvEndSecond != null && mTerms.get(1).getEnd() != null)
                    tvEndSecond.setText(StringUtils.capitalize(dateFormat1.format(mTerms.get(1).getEnd()), false, false));
            }
        }
    }

    /**
     * Uses the window token of the currently focused view; if nothing has focus, the keyboard is
     * left as it is.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

/*
 * Runs a two-page login wizard for a ClasseViva account and saves the account once both pages are
 * complete. The first page collects a customer code, login, password and an API-version switch.
 * Next hands these to ClasseVivaApi.connect on that page. On code 200 it loads the default terms
 * into mTerms, fills the second page and moves to it. On the second page the user adjusts the
 * boundary between the two terms; Next then stores the terms, saves the credentials, enables the
 * service and closes the activity. mCredentials and mTerms carry state from the first page to the
 * second.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import zalbevik.android.gradehelper.Apis.Helpers.Report;
import zalbevik.android.gradehelper.Apis.Helpers.StatusCodes;
import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.Dialogs.HelpDialog;
import zalbevik.android.gradehelper.Models.Term;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.StringUtils;
import zalbevik.android.gradehelper.Views.DisabledViewPager.DisabledViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.jsoup.nodes.Document;

/**
 * Hosts the wizard pager with its Next and Cancel buttons; pages move forward only through
 * setCurrentItem in nextClickListener.
 */
public class LoginFragment extends Fragment {
    private ClasseVivaApi mService = null;

    private ProgressBar mProgressBar;
    private DisabledViewPager mViewPager;
    private TabsAdapter mPagerAdapter;

    private EditText etCustcode, etLogin, etPassword;
    private SwitchCompat swLegacy;

    /**
     * Holds the terms shown on page two; null until a login succeeds, and indexes 0 and 1 are read
     * and written by the term page.
     */
    private ArrayList<Term> mTerms = null;

    /**
     * Set on each login attempt and reset to null when it fails, so page two can tell whether a
     * login succeeded.
     */
    private ClasseVivaApi.Credentials mCredentials;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and shared by the login, term-setup and error-report
        // steps.
        mService = new ClasseVivaApi(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_classe_viva_login, container, false);

        mViewPager = (DisabledViewPager) v.findViewById(R.id.viewPager);
        Button btNext = (Button) v.findViewById(R.id.btNext);
        View btCancel = v.findViewById(R.id.btCancel);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        // The adapter inflates both pages and assigns the input fields read by nextClickListener,
        // so it must be attached before Next can be used.
        mPagerAdapter = new TabsAdapter();
        mViewPager.setAdapter(mPagerAdapter);

        btNext.setOnClickListener(nextClickListener);
        btCancel.setOnClickListener(cancelClickListener);

        // Font style
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            btNext.setTypeface(Fontutils.robotoMedium(getActivity()));

        return v;
    }

    /**
     * Acts on whichever page is showing: page 0 starts an asynchronous login, page 1 validates and
     * persists the result.
     */
    final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    // The EditTexts were assigned when page 0 was instantiated, which happens
                    // first because it is the initial item.
                    mCredentials = ClasseVivaApi.Credentials.from(etCustcode.getText().toString(),
                            etLogin.getText().toString(),
                            etPassword.getText().toString());

                    // Only login and password are required; an empty customer code still gets
                    // through, even with the switch on.
                    if(!mCredentials.getLogin().isEmpty() && !mCredentials.getPassword().isEmpty()) {
                        // Switch on selects API version 1, off selects version 2.
                        final int apiVersion = (swLegacy.isChecked() ? 1 : 2);
                        // The bar stays visible until the callback runs, whatever the outcome.
                        mProgressBar.setVisibility(View.VISIBLE);
                        mService.setCredentials(mCredentials);
                        mService.connect(apiVersion, true, new OnPostExecuteListener() {
                            @Override
                            public void onPostExecute(int code, Object response) {
                                mProgressBar.setVisibility(View.GONE);
                                // The page may have left its activity while the request ran.
                                if (getActivity() == null) return;
                                // Only 200 counts as success; any other code is shown by
                                // handleError and clears the credentials, so page 1 will refuse to
                                // save.
                                if (code == 200) {
                                    mTerms = mService.getTermsDefault();
                                    // Page 1 may already be instantiated with empty labels, so it
                                    // is refreshed here before the pager moves to it.
                                    mPagerAdapter.refreshTermSetup();
                                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                                    hideKeyboard();
                                } else {
                                    handleError(code, response);
                                    mCredentials = null;
                                }
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    // Blocks saving unless a login succeeded and Term.isValid accepts the current
                    // terms.
                    if(mCredentials == null || !Term.isValid(mTerms)) {
                        Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(!Term.isValid(mTerms)) {
                        Toast.makeText(getActivity(), R.string.classeviva_term_error, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // If setTerms throws, nothing is saved and the user stays on page 1.
                    try {
                        mService.setTerms(mTerms);
                    } catch(Exception e) {
                        Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Credentials and account are persisted before the service is enabled and the
                    // activity is closed.
                    mService.saveCredentials(mCredentials);
                    mService.setAccountName(mService.mUsername);
                    mService.setServiceEnabled(true);
                    getActivity().finish();
                    break;
            }
        }
    };

    /**
     * Asks for confirmation first; only the positive button closes the activity, and otherwise the
     * wizard stays as it was.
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
     * Supplies exactly two pages: credentials at position 0 and term setup at position 1; each
     * page object is its root View.
     */
    private class TabsAdapter extends PagerAdapter {
        /**
         * Both formats use the current configuration locale, so month names are localized. The
         * month-only form labels the outer term bounds; the form with the day labels the two
         * editable inner bounds.
         */
        private final SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMMM yyyy", getResources().getConfiguration().locale);
        private final SimpleDateFormat dateFormat2 = new SimpleDateFormat("d MMMM yyyy", getResources().getConfiguration().locale);

        /**
         * Stay null until page 1 is inflated, which is why refreshTermSetup checks each one.
         */
        private TextView tvSchoolYear;
        private TextView tvStartFirst, tvEndFirst;
        private TextView tvStartSecond, tvEndSecond;

        public TabsAdapter() {}

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            switch (position) {
                case 0:
                    v = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_classeviva_login_credentials, container, false);

                    etCustcode = (EditText) v.findViewById(R.id.etCustcode);
                    etLogin = (EditText) v.findViewById(R.id.etLogin);
                    etPassword = (EditText) v.findViewById(R.id.etPassword);
                    swLegacy = (SwitchCompat) v.findViewById(R.id.swLegacy);

                    final View vHeader = v.findViewById(R.id.vHeader);
                    final View vCustcode = v.findViewById(R.id.vCustcode);

                    // The page always starts in the non-legacy state with the customer-code row
                    // hidden; the switch listener below shows the row when it is turned on.
                    swLegacy.setChecked(false);
                    vCustcode.setVisibility(View.GONE);

                    // The header is hidden the first time any of the three fields gains focus and
                    // is not shown again on this page instance.
                    final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if(hasFocus && vHeader.getVisibility() != View.GONE)
                                vHeader.setVisibility(View.GONE);
                        }
                    };

                    etCustcode.setOnFocusChangeListener(focusListener);
                    etLogin.setOnFocusChangeListener(focusListener);
                    etPassword.setOnFocusChangeListener(focusListener);

                    swLegacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            vCustcode.setVisibility((isChecked ? View.VISIBLE : View.GONE));
                        }
                    });

                    v.findViewById(R.id.tvHelp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the mail URI built by HelpDialog through an ACTION_VIEW
                            // intent.
                            String mailUri = HelpDialog.getMailUR(getActivity());
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mailUri)));
                        }
                    });

                    v.findViewById(R.id.ivHelp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new MaterialDialog.Builder(getActivity())
                                .title(R.string.classeviva_login_help_dialog_title)
                                .content(R.string.classeviva_login_help_dialog_content)
                                .negativeText(R.string.label_close)
                                .show();
                        }
                    });
                    break;
                case 1:
                    v = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_classeviva_login_terms, container, false);

                    final View vEndFirst = v.findViewById(R.id.vEndFirst);
                    final View vStartSecond = v.findViewById(R.id.vStartSecond);

                    tvSchoolYear = (TextView) v.findViewById(R.id.tvSchoolYear);

                    tvStartFirst = (TextView) v.findViewById(R.id.tvStartFirst);
                    tvEndFirst = (TextView) v.findViewById(R.id.tvEndFirst);

                    tvStartSecond = (TextView) v.findViewById(R.id.tvStartSecond);
                    tvEndSecond = (TextView) v.findViewById(R.id.tvEndSecond);

                    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            // clear() zeroes every field, so a start date set from this calendar
                            // falls at 00:00:00 of the chosen day.
                            Calendar c = Calendar.getInstance();
                            c.clear();
                            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.YEAR, year);

                            // The tag given when the dialog was shown says which boundary was
                            // picked; an unknown tag returns without changing the terms or the
                            // labels.
                            switch ((String) view.getTag()) {
                                // Keeps the terms adjacent: the first ends at 23:59:59 on the
                                // chosen day and the second starts at 00:00:00 the next day. add()
                                // rolls across month and year ends, so picking the last day of a
                                // month starts the second term on the first day of the following
                                // month.
                                case "diag_end_first":
                                    c.set(Calendar.HOUR_OF_DAY, 23);
                                    c.set(Calendar.MINUTE, 59);
                                    c.set(Calendar.SECOND, 59);
                                    mTerms.get(0).setEnd(c.getTime());

                                    c.add(Calendar.DAY_OF_YEAR, 1);
                                    c.set(Calendar.HOUR_OF_DAY, 0);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 0);
                                    mTerms.get(1).setStart(c.getTime());
                                    break;
                                // Mirror case: the second term starts at midnight on the chosen
                                // day, and the first ends at 23:59:59 the day before.
                                case "diag_start_second":
                                    mTerms.get(1).setStart(c.getTime());

                                    c.add(Calendar.DAY_OF_YEAR, -1);
                                    c.set(Calendar.HOUR_OF_DAY, 23);
                                    c.set(Calendar.MINUTE, 59);
                                    c.set(Calendar.SECOND, 59);
                                    mTerms.get(0).setEnd(c.getTime());
                                    break;
                                default:
                                    return;
                            }
                            refreshTermSetup();
                        }
                    };

                    final View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The picker always opens on today's date, not on the current term
                            // boundary.
                            Calendar c = Calendar.getInstance();
                            DatePickerDialog dpd = DatePickerDialog.newInstance(dateSetListener,
                                    c.get(Calendar.YEAR),
                                    c.get(Calendar.MONTH),
                                    c.get(Calendar.DAY_OF_MONTH)
                            );

                            String tag = null;
                            if (view == vEndFirst) {
                                tag = "diag_end_first";
                            } else if(view == vStartSecond) {
                                tag = "diag_start_second";
                            }

                            if(tag != null) {
                                // Uses the activity's FragmentManager, as this date-picker
                                // dialog's show method expects.
                                dpd.show(getActivity().getFragmentManager(), tag);
                            }
                        }
                    };

                    // Fills the labels now if terms are already loaded; otherwise the login
                    // callback fills them later.
                    refreshTermSetup();

                    vEndFirst.setOnClickListener(clickListener);
                    vStartSecond.setOnClickListener(clickListener);

                    // Font style
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                        tvSchoolYear.setTypeface(Fontutils.robotoMedium(getActivity()));
                    break;
            }

            // The inflated view is both added to the container and returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(v);
            return v;
        }

        @Override
        public int getCount() {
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
         * Writes the school year and the four term bounds into whichever labels exist. It does
         * nothing until mTerms is set and requires at least two terms. A bound that is still null
         * leaves its label unchanged.
         */
        public void refreshTermSetup() {
            if(mTerms != null) {
                if (tvSchoolYear != null) {
                    int schoolYear = mService.getSchoolYear();
                    // The school year appears as a span from the year returned by getSchoolYear to
                    // the following year, for example 2016 and 2017 from 2016.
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
     * Shows the login error with the description from StatusCodes and the numeric code. A
     * send-report button is added only when the credentials yield report data and the response is
     * a jsoup Document.
     */
    private void handleError(final int code, final Object response) {
        String content = String.format(getActivity().getString(R.string.classeviva_login_error_format),
                StatusCodes.getDescription(getActivity(), code), code);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.message_login_error)
                .content(content)
                .positiveText(R.string.label_close);

        JSONObject obj = null;
        try {
            // Any exception here just means the dialog offers no report.
            obj = mCredentials.getReportData();
        } catch(Exception ignore){}
        // A final copy lets the report callback use the data even after the caller clears
        // mCredentials.
        final JSONObject connection = obj;

        if(connection != null && response != null) {
            if (response instanceof Document) {
                builder.negativeText(R.string.classeviva_send_report)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            sendReport(code, (Document) response, connection);
                        }
                    });
            }
        }
        builder.show();
    }

    private void sendReport(int statusCode, Document response, JSONObject connection) {
        Report report = new Report.Builder()
                .statusCode(statusCode)
                .response(response)
                .connection(connection)
                .build();
        // Report assembles the status code, the response document and the connection data, then
        // sends them with this subject.
        report.send(getActivity(), "Report - ClasseViva");
    }

    private void hideKeyboard() {
        // The window token comes from the focused view; if nothing has focus, the keyboard is left
        // as it is.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

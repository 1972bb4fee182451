/*
 * A two-page setup wizard for a ClasseViva account: the pager's first page collects customer code,
 * login, password and a legacy switch, and the second page shows and edits the boundary between
 * two terms. The Next button acts on whichever page is current. On page 0 it asks ClasseVivaApi to
 * connect asynchronously, and on success it loads the default terms and moves on. On page 1 it
 * checks the terms, then saves credentials, account name and the enabled flag and finishes the
 * activity. The adapter's pages fill the outer fragment's view fields, while mCredentials and
 * mTerms are shared by the network callback, the date pickers and the Next handler.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva;

import android.app.Activity;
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
import zalbevik.android.gradehelper.Apis.Helpers.Term;
import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.Dialogs.HelpDialog;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.StringUtils;
import zalbevik.android.gradehelper.Views.DisabledViewPager.DisabledViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.jsoup.nodes.Document;

public class ClasseVivaLoginFragment extends Fragment{
    /**
     * One service instance per fragment holds credentials and terms between the two pages and is
     * used by the adapter, the listeners and the error dialog.
     */
    private ClasseVivaApi mService = null;
    /**
     * Set each time Next is pressed on page 0 and reset to null when that login fails; page 1
     * refuses to finish while it is null.
     */
    private ClasseVivaApi.Credentials mCredentials;
    /**
     * Null until a login succeeds, so refreshTermSetup shows nothing before then; index 0 is the
     * first term and index 1 the second, as the date pickers and labels read them.
     */
    private ArrayList<Term> mTerms = null;

    private TabsAdapter mPagerAdapter;
    private DisabledViewPager mViewPager;
    private ProgressBar mProgressBar;

    private EditText etCustcode;
    private EditText etPassword;
    private EditText etLogin;
    private SwitchCompat swLegacy;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before any view exists, because the click listeners and the adapter
        // use it as soon as the layout is shown.
        mService = new ClasseVivaApi(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_classe_viva_login, container, false);
        mViewPager = (DisabledViewPager) v.findViewById(R.id.viewPager);
        Button btNext = (Button) v.findViewById(R.id.btNext);
        View btCancel = v.findViewById(R.id.btCancel);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        mPagerAdapter = new TabsAdapter();
        // The adapter inflates both pages and assigns the EditText, switch and TextView fields, so
        // those fields stay null until the pager builds the matching page.
        mViewPager.setAdapter(mPagerAdapter);
        btNext.setOnClickListener(nextClickListener);
        btCancel.setOnClickListener(cancelClickListener);
        // Before Lollipop the Roboto Medium typeface is set explicitly; on later versions the
        // button keeps its default font.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            btNext.setTypeface(Fontutils.robotoMedium(getActivity()));
        }
        return v;
    }

    final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same button means "log in" on page 0 and "finish" on page 1, so the action
            // depends on the page currently shown.
            switch (mViewPager.getCurrentItem()){
                case 0: // Login details
                    // Only login and password are required below; an empty customer code still
                    // passes.
                    mCredentials = ClasseVivaApi.Credentials.from(
                            etCustcode.getText().toString(),
                            etLogin.getText().toString(),
                            etPassword.getText().toString());
                    if(!mCredentials.getLogin().isEmpty() && !mCredentials.getPassword().isEmpty()){
                        // Switch on selects API version 1, off selects version 2; the same switch
                        // also shows or hides the customer code field.
                        int apiVersion = swLegacy.isChecked() ? 1 : 2;
                        mProgressBar.setVisibility(View.VISIBLE);
                        mService.setCredentials(mCredentials);
                        mService.connect(apiVersion, true, new OnPostExecuteListener() {
                            @Override
                            public void onPostExecute(int statusCode, Object response) {
                                mProgressBar.setVisibility(View.GONE);
                                // The page may have left its activity while the request ran.
                                if(getActivity() == null) return;
                                // Only status 200 counts as success: the default terms are loaded,
                                // page 1's labels are refreshed if already built, the pager
                                // scrolls one page forward, and the keyboard is closed.
                                if(statusCode == 200) {
                                    mTerms = mService.getTermsDefault();
                                    mPagerAdapter.refreshTermSetup();
                                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                                    hideKeyboard();
                                }else {
                                    // handleError must run before mCredentials is cleared, because
                                    // it reads mCredentials.getReportData(); in the reverse order
                                    // that call would throw inside its try block and the report
                                    // button would never be offered.
                                    handleError(statusCode, response);
                                    mCredentials = null;
                                }
                            }
                        });
                    }else{
                        Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1: // Period details
                    // Blocks finishing when no login has succeeded or the terms are not ready, for
                    // example if the user reached page 1 without the callback filling mTerms.
                    if (mCredentials == null || !Term.isReady(mTerms)) {
                        Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
                    } else {
                        if (Term.isValid(mTerms)) {
                            // If storing the terms throws, a toast is shown and break leaves the
                            // switch, so credentials are not saved and the account is not enabled.
                            try {
                                mService.setTerms(mTerms);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // Credentials are saved only after the terms are stored, so a failed
                            // setTerms never leaves a saved but incomplete account.
                            mService.saveCredentials(mCredentials);
                            mService.setAccountName(mService.mUsername);
                            mService.setServiceEnabled(true);
                            getActivity().finish();
                        }else {
                            Toast.makeText(getActivity(), R.string.classeviva_term_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Leaving needs confirmation; only the positive button finishes the activity, and nothing
     * entered so far is saved.
     */
    final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
                    }).show();
        }
    };

    /*===================
    * TabsAdapter
    * ===================*/
    private class TabsAdapter extends PagerAdapter{
        /**
         * Page 1 labels; each is null until that page is built, which is why refreshTermSetup
         * checks each one.
         */
        private TextView tvStartFirst,
                tvSchoolYear,
                tvEndFirst,
                tvStartSecond,
                tvEndSecond;

        /**
         * Both formats use the configuration locale and are built with the adapter in
         * onCreateView, while the fragment is attached; month-and-year is used for the outer ends
         * of the school year and the full date for the term boundary.
         */
        private final SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMMM yyyy", getResources().getConfiguration().locale);
        private final SimpleDateFormat dateFormat2 = new SimpleDateFormat("d MMMM yyyy", getResources().getConfiguration().locale);

        public TabsAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            View v = null;
            // Each position inflates its own layout and stores its views in the outer fragment's
            // fields, so Next reads whatever the latest instantiated page put there.
            switch (position){
                case 0: // Login details
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_classeviva_login_credentials, parent, false);
                    etCustcode = (EditText) v.findViewById(R.id.etCustcode);
                    etLogin = (EditText) v.findViewById(R.id.etLogin);
                    etPassword = (EditText) v.findViewById(R.id.etPassword);
                    swLegacy = (SwitchCompat) v.findViewById(R.id.swLegacy);

                    final View vHeader = v.findViewById(R.id.vHeader);
                    final View vCustcode = v.findViewById(R.id.vCustcode);

                    // Starting with the switch off and the customer code hidden matches the
                    // default API version 2 chosen in Next.
                    swLegacy.setChecked(false);
                    vCustcode.setVisibility(View.GONE);

                    // Hides the header as soon as any input field gets focus
                    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // The header is hidden once and never shown again, leaving room for
                            // the fields while the keyboard is open.
                            if(hasFocus && vHeader.getVisibility() != View.GONE){
                                vHeader.setVisibility(View.GONE);
                            }
                        }
                    };
                    etCustcode.setOnFocusChangeListener(focusListener);
                    etLogin.setOnFocusChangeListener(focusListener);
                    etPassword.setOnFocusChangeListener(focusListener);

                    swLegacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            vCustcode.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        }
                    });
                    v.findViewById(R.id.tvHelp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Help text opens a mail URI from HelpDialog with ACTION_VIEW, so the
                            // device's mail handler composes the message.
                            String mailUri = HelpDialog.getMailUR(getActivity());
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mailUri)));
                        }
                    });
                    v.findViewById(R.id.ivHelp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.classeviva_login_help_dialog_title)
                                    .content(R.string.classeviva_login_help_dialog_content)
                                    .negativeText(R.string.label_close)
                                    .show();
                        }
                    });
                    break;

                case 1: // Period details
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_classeviva_login_terms, parent, false);
                    final View vEndFirst = v.findViewById(R.id.vEndFirst);
                    final View vStartSecond = v.findViewById(R.id.vStartSecond);
                    tvSchoolYear = (TextView) v.findViewById(R.id.tvSchoolYear);
                    tvStartFirst = (TextView) v.findViewById(R.id.tvStartFirst);
                    tvEndFirst = (TextView) v.findViewById(R.id.tvEndFirst);
                    tvStartSecond = (TextView) v.findViewById(R.id.tvStartSecond);
                    tvEndSecond = (TextView) v.findViewById(R.id.tvEndSecond);

                    // Only the end of the first term and the start of the second can be picked;
                    // changing one always moves the other so the two terms stay adjacent.
                    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            // clear() removes the current hour, minute, second and millisecond, so
                            // only the chosen day is carried and the times set below are exact.
                            c.clear();
                            c.set(Calendar.DATE, dayOfMonth);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.YEAR, year);
                            // The dialog's tag tells which boundary was picked; an unknown tag
                            // returns without changing terms or refreshing labels.
                            switch ((String) view.getTag()){
                                case "diag_end_first":
                                    // The first term ends at 23:59:59 of the chosen day, then
                                    // adding one day gives 00:00:00 of the next day as the second
                                    // start; picking the last day of a month rolls the start over
                                    // to the first of the next month.
                                    c.set(Calendar.HOUR_OF_DAY, 23);
                                    c.set(Calendar.MINUTE, 59);
                                    c.set(Calendar.SECOND, 59);
                                    mTerms.get(0).end = c.getTime();
                                    c.add(Calendar.DAY_OF_YEAR, 1);
                                    c.set(Calendar.HOUR_OF_DAY, 0);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 0);
                                    mTerms.get(1).start = c.getTime();
                                    break;

                                case "diag_start_second":
                                    // The cleared calendar is already at midnight, so the second
                                    // term starts at 00:00:00 of the chosen day and the first ends
                                    // at 23:59:59 of the day before.
                                    mTerms.get(1).start = c.getTime();
                                    c.add(Calendar.DAY_OF_YEAR, -1);
                                    c.set(Calendar.HOUR_OF_DAY, 23);
                                    c.set(Calendar.MINUTE, 59);
                                    c.set(Calendar.SECOND, 59);
                                    mTerms.get(0).end = c.getTime();
                                    break;

                                default:
                                    return;
                            }
                            refreshTermSetup();
                        }
                    };

                    final View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each picker opens on today's date rather than on the current term
                            // boundary.
                            final Calendar c = Calendar.getInstance();

                            DatePickerDialog dpd = DatePickerDialog.newInstance(
                                    dateSetListener,
                                    c.get(Calendar.YEAR),
                                    c.get(Calendar.MONTH),
                                    c.get(Calendar.DAY_OF_MONTH)
                            );

                            String tag = null;
                            if (v == vEndFirst) {
                                tag = "diag_end_first";
                            } else if (v == vStartSecond) {
                                tag = "diag_start_second";
                            }
                            // Only the two registered boundary views get a tag, so any other view
                            // would open no dialog.
                            if (tag != null)
                                dpd.show(getActivity().getFragmentManager(), tag);
                        }
                    };

                    // Labels are filled right away in case the terms were loaded before this page
                    // was built.
                    refreshTermSetup();
                    vEndFirst.setOnClickListener(clickListener);
                    vStartSecond.setOnClickListener(clickListener);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        tvSchoolYear.setTypeface(Fontutils.robotoMedium(getActivity()));
                    }
                    break;
            }

            // The page view itself serves as the page key, which is why isViewFromObject compares
            // by identity and destroyItem removes that view.
            parent.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            // Exactly two pages: credentials and terms.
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
         * Safe to call before login or before page 1 exists: it does nothing without terms and
         * skips every label or date that is still null. The school year shows a start year N
         * together with N + 1.
         */
        public void refreshTermSetup(){
            if(mTerms != null){
                if(tvSchoolYear != null) {
                    int schoolYear = mService.getSchoolYear();
                    tvSchoolYear.setText(String.format(getActivity().getString(R.string.classe_viva_school_year), schoolYear, schoolYear + 1));
                }
                if(tvStartFirst != null && mTerms.get(0).start != null)
                    tvStartFirst.setText(StringUtils.capitalize(dateFormat1.format(mTerms.get(0).start), false, false));
                if(tvEndFirst != null && mTerms.get(0).end != null)
                    tvEndFirst.setText(StringUtils.capitalize(dateFormat2.format(mTerms.get(0).end), false, false));
                if(tvStartSecond != null && mTerms.get(1).start != null)
                    tvStartSecond.setText(StringUtils.capitalize(dateFormat2.format(mTerms.get(1).start), false, false));
                if(tvEndSecond != null && mTerms.get(1).end != null)
                    tvEndSecond.setText(StringUtils.capitalize(dateFormat1.format(mTerms.get(1).end), false, false));
            }
        }
    }

    /*===========================
    * Aux methods
    * ===========================*/
    private void handleError(final int code, final Object response) {
        // The message combines the status code's description with the code number itself.
        String content = String.format(
                getActivity().getString(R.string.classeviva_login_error_format),
                StatusCodes.getDescription(getActivity(), code),
                code);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.message_login_error)
                .content(content)
                .positiveText(R.string.label_close);
        JSONObject obj = null;
        // Any failure reading report data is ignored; it only removes the option to send a report.
        try {
            obj = mCredentials.getReportData();
        } catch (Exception e) {
            // Do nothing;
        }
        final JSONObject connection = obj;
        // A report can be offered only when the response is a jsoup Document and connection data
        // was read, since sendReport needs both.
        if (connection != null && response != null && response instanceof Document) {
            builder.negativeText(R.string.classeviva_send_report)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            sendReport(code, (Document) response, connection);
                        }
                    });
        }
        builder.show();
    }

    /**
     * Packs the status code, the returned page and the connection data into a Report and sends it
     * through the activity.
     */
    private void sendReport(int statusCode, Document response, JSONObject connection) {
        Report report = new Report.Builder()
                .statusCode(statusCode)
                .response(response)
                .connection(connection)
                .build();
        report.send(getActivity(),"Report - ClasseViva");
    }

    private void hideKeyboard() {
        // The keyboard is closed through the focused view's window token; with nothing focused
        // there is nothing to close.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

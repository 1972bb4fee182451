/*
 * Shows one subject's dashboard: its details, up to three recent grades, overall, written and oral
 * averages, an objective, a per-weekday lesson count and up to three events, with a spinner to
 * pick the term. onCreate picks the database and builds the term labels. onCreateView finds the
 * views, builds the adapters and wires the listeners. onResume reloads the subject, applies its
 * colour, selects the current term and fills in details and timetable. A term change runs through
 * applySelection and setTerm, then recomputes averages and objective from the grades adapter and
 * tells the optional listener.
 */
package zalbevik.android.gradehelper.Helpers.Average;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.Apis.Helpers.Term;
import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.MarkDialog;
import zalbevik.android.gradehelper.Dialogs.SubjectDialog;
import zalbevik.android.gradehelper.EditActivity;
import zalbevik.android.gradehelper.Interfaces.OnDashboardTermChangedListener;
import zalbevik.android.gradehelper.ListAdapters.EventListAdapterLite;
import zalbevik.android.gradehelper.ListAdapters.GradesListAdapter;
import zalbevik.android.gradehelper.MarksFragment;
import zalbevik.android.gradehelper.Models.TimetableEntry;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Teachers.TeacherUtils;
import zalbevik.android.gradehelper.Timetable.TimetableUtils;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.GradeHelper.GradeHelper;
import zalbevik.android.gradehelper.Utilities.MarksUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Views.SubjectViews.SubjectAverageView;
import zalbevik.android.gradehelper.Views.SubjectViews.SubjectEventView;
import zalbevik.android.gradehelper.Views.SubjectViews.SubjectGradesView;
import zalbevik.android.gradehelper.Views.SubjectViews.SubjectInfoView;
import zalbevik.android.gradehelper.Views.SubjectViews.SubjectObjectiveView;
import zalbevik.android.gradehelper.Views.SubjectViews.SubjectTimetableView;

import java.util.ArrayList;
import java.util.Locale;

public class SubjectDashboardFragment extends Fragment{
    private static final String ARG_SUBJECT = "subject";
    private static final String ARG_TERM = "term";
    /**
     * Used when no term argument is stored and when the term count is unknown or not positive.
     */
    private static final int TERM_DEFAULT = 1;

    private SubjectInfoView     vSubjectInfo;
    private SubjectGradesView   vSubjectGrades;
    private SubjectAverageView vSubjectAverage;
    private SubjectObjectiveView vSubjectObjective;
    private SubjectTimetableView vSubjectTimetable;
    private SubjectEventView vSubjectEvent;
    private AppCompatSpinner spSelection;

    private Bundle mData;
    private DatabaseHelper mDatabase;
    private String[] mSelectionLabels;
    private OnDashboardTermChangedListener mTermListener;
    private Service mService;
    /**
     * Set only by a touch on the spinner, so selections made in code through setSelection do not
     * call applySelection.
     */
    private boolean userSelect;

    //Fragment properties
    private String mSubject;
    /**
     * One-based term number; the matching spinner position is mTerm - 1.
     */
    private Integer mTerm;
    /**
     * Stays null until onResume parses the subject colour, and keeps its previous value if parsing
     * fails.
     */
    private Integer mColor = null;

    //Subject properties
    private float mAverage;
    /**
     * Objective for the current subject and term, read from the database whenever the term
     * changes.
     */
    private float mObjective;

    /**
     * A term of zero or less is not stored, so onCreate falls back to TERM_DEFAULT (1). Service
     * and listener are set on the instance rather than put in the arguments bundle.
     */
    public static SubjectDashboardFragment newInstance(Service service, String subject, Integer term, @Nullable OnDashboardTermChangedListener listener){
        SubjectDashboardFragment fragment = new SubjectDashboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SUBJECT, subject);
        if(term > 0)
            args.putInt(ARG_TERM, term);
        fragment.setArguments(args);
        fragment.setOnTermChangedListener(listener);
        fragment.setService(service);
        return fragment;
    }

    public SubjectDashboardFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared so that selection callbacks fired before any touch are ignored.
        userSelect = false;
        Integer terms = null;
        Locale curLocale = getResources().getConfiguration().locale;

        // Without a service the term count comes from the local default database; with one it is
        // the size of the service's term list, and the service's own database is used.
        if(mService == null){
            mDatabase = DatabaseManager.getDefaultHelper(getActivity());
            terms = mDatabase.getTermCount();
        }else{
            mDatabase = mService.getDatabase();
            ArrayList<Term> array = mService.getTerms();
            if(array != null)
                terms = array.size();
        }

        // A null list or zero terms still gives one label, so the spinner is never empty.
        if(terms == null || terms <= 0)
            terms = TERM_DEFAULT;

        mSelectionLabels = new String[terms];

        // Label i is the locale ordinal of i+1 followed by the term label, e.g. i=0 gives the
        // ordinal for 1.
        for(int i=0; i<terms; i++){
            mSelectionLabels[i] = String.format("%s %s", MarksUtils.ordinal(i+1, curLocale), getString(R.string.label_term));
        }

        // Reading the objective needs mDatabase, so the database choice above must come first.
        if(getArguments() != null) {
            mSubject = getArguments().getString(ARG_SUBJECT);
            mTerm = getArguments().getInt(ARG_TERM, TERM_DEFAULT);
            mObjective = mDatabase.getSubjectObjective(mSubject, mTerm);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so that edits made in EditActivity show up; a null result means
        // the subject no longer exists and the host activity is finished.
        mData = mDatabase.getSubject(mSubject);
        if(mData == null){
            getActivity().finish();
        }else{
            try {
                // The stored colour has no leading '#'; any parse error is swallowed and mColor is
                // left unchanged.
                mColor = Color.parseColor("#" + mData.getString("Color", ""));
            } catch (Exception e) {}

            // Refreshes the adapters built in onCreateView, so the averages below are computed
            // from current contents.
            if(vSubjectGrades.getAdapter() != null)
                vSubjectGrades.getAdapter().setupAdapter(true);
            if(vSubjectEvent.getAdapter() != null)
                vSubjectEvent.getAdapter().setup(true);
            vSubjectAverage.setColor(mColor);
            vSubjectGrades.setColor(mColor);
            vSubjectObjective.setColor(mColor);
            vSubjectInfo.setColor(mColor);
            vSubjectTimetable.setColor(mColor);
            vSubjectEvent.setColor(mColor);

            // Setting the position in code leaves userSelect false, so the spinner listener does
            // nothing and applySelection is called directly. Term 2 gives position 1, and
            // setTerm(2) then does nothing because the term is unchanged, while averages and
            // objective are still recomputed.
            spSelection.setSelection(mTerm - 1);
            applySelection(mTerm - 1);

            setupDetails();
            setupTimetable();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subject_dashboard, container, false);

        vSubjectInfo = (SubjectInfoView) v.findViewById(R.id.vSubjectInfo);
        vSubjectAverage = (SubjectAverageView) v.findViewById(R.id.vSubjectAverage);
        vSubjectObjective = (SubjectObjectiveView) v.findViewById(R.id.vSubjectObjective);
        vSubjectGrades = (SubjectGradesView) v.findViewById(R.id.vSubjectGrades);
        vSubjectTimetable = (SubjectTimetableView) v.findViewById(R.id.vSubjectTimetable);
        vSubjectEvent = (SubjectEventView) v.findViewById(R.id.vSubjectEvent);
        spSelection = (AppCompatSpinner) v.findViewById(R.id.spSelection);

        vSubjectInfo.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor receives a copy of the subject bundle, tagged with T1 = "Subject" and
                // the service identifier when a service is set.
                Intent i = new Intent(getActivity(), EditActivity.class);
                Bundle extras = new Bundle(mData);
                extras.putString("T1", "Subject");
                if(mService != null){
                    extras.putString("Service", mService.getIdentifier());
                }
                i.putExtras(extras);
                getActivity().startActivity(i);
            }
        });

        vSubjectObjective.onDialogPositiveCallback(objectivePositiveCallback);

        // The adapter starts with the term read in onCreate and autoSetup off; onResume loads it
        // through setupAdapter(true). Clicked items are cast to Bundle and shown in the mark
        // dialog.
        vSubjectGrades.setAdapter(new GradesListAdapter.Builder(getActivity())
                .setTerm(mTerm)
                .setSubject(mSubject)
                .setService(mService)
                .autoSetup(false)
                .headersVisible(false)
                .lastDividerVisible(false)
                .setMaxCount(3)
                .itemClickListener(new MarksFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(GradesListAdapter vMarksList, Object item, int position) {
                        showMarkDialog((Bundle) item);
                    }
                }).build()
        );

        vSubjectEvent.setAdapter(new EventListAdapterLite.Builder(getActivity())
                .setService(mService)
                .setSubject(mSubject)
                .autoSetup(true)
                .setMaxCount(3)
                .build()
        );

        // Uses the labels built in onCreate, which runs before this method.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_item, mSelectionLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSelection.setAdapter(adapter);

        spSelection.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the spinner still handle the touch and open its dropdown.
                userSelect = true;
                return false;
            }
        });

        spSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected label is forced to white on every selection.
                TextView tv = (TextView) spSelection.getSelectedView();
                if(tv != null)
                    tv.setTextColor(Color.WHITE);
                if(userSelect){
                    // The flag is consumed here, so one touch leads to at most one applySelection.
                    userSelect = false;
                    applySelection(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return v;
    }

    /**
     * position is zero-based and the term one-based. setTerm runs first so that the objective and
     * the adapter term match the new term before averages and objective are recomputed.
     */
    private void applySelection(int position){
        setTerm(position + 1);
        setupAverage();
        setupObjective();
        if(mTermListener != null)
            mTermListener.onTermChanged(position + 1);
    }

    private void setupDetails(){
        String time = "";
        // Only days 0 to 6 show office hours. The time is parsed in SQL format and then formatted.
        // If parsing fails, time stays empty; if only the second format fails, it keeps the bare
        // time.
        if(mData.getInt("Day") >= 0 && mData.getInt("Day") <= 6){
            try {
                time = DateUtils.getTimeFormat(true).format(DateUtils.getSQLDateFormat().parse(mData.getString("Time", "")));
                time = String.format(getString(R.string.add_subject_office_hours_format), SubjectDialog.getDay(getActivity(), mData.getInt("Day")), time);
            } catch (Exception e) {}
        }

        // Teachers are formatted in service mode when a service is set, in classic mode otherwise.
        String teachers = TeacherUtils.getFormattedTeachers(getActivity(), mData, mService != null ? TeacherUtils.Mode.SERVICE : TeacherUtils.Mode.CLASSIC);
        vSubjectInfo.setRoom(mData.getString("Room", ""));
        vSubjectInfo.setTeacher(teachers);
        vSubjectInfo.setNote(mData.getString("Note", ""));
        vSubjectInfo.setTime(time);
    }

    private void setupAverage(){
        // The first argument chooses the average: 2 is fed to setAverage, 0 to setWrittenAverage
        // and 1 to setOralAverage. mAverage is kept for setupObjective.
        mAverage = MarksUtils.computeAverage(2, vSubjectGrades.getAdapter().getContents());
        vSubjectAverage.setAverage(mAverage, true);
        vSubjectAverage.setWrittenAverage(MarksUtils.computeAverage(0, vSubjectGrades.getAdapter().getContents()));
        vSubjectAverage.setOralAverage(MarksUtils.computeAverage(1, vSubjectGrades.getAdapter().getContents()));
    }

    private void setupObjective(){
        // Reads mAverage, so setupAverage must run before this.
        vSubjectObjective.setProperties(mObjective, mAverage, true);
        vSubjectObjective.setContents(vSubjectGrades.getAdapter().getContents());
    }

    private void setupTimetable(){
        // The timetable always comes from the local default helper, even when a service is set.
        DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
        Bundle table = TimetableUtils.getTable(getActivity(), helper);
        // With no table chosen, the user is asked to select one and the callback runs
        // setupTimetable again.
        if(table == null){
            TimetableUtils.requestSelection(getActivity(), helper, new TimetableUtils.Callback() {
                @Override
                public void onSelection(String identifier) {
                    setupTimetable();
                }
            });
        }else{
            String identifier = table.getString("identifier", "");
            ArrayList<TimetableEntry> timetable = null;

            try {
                // Errors are logged and treated as an empty timetable.
                timetable = helper.getTimetableRegisters(identifier);
            } catch (Exception e) {
                e.printStackTrace();
            }

            timetable = timetable == null ? new ArrayList<TimetableEntry>() : timetable;

            // One counter per weekday. A day value of 1 to 7 goes to index day-1, so two entries
            // on day 3 make array[2] equal 2. Null days and values out of range are skipped.
            Integer[] array = {0,0,0,0,0,0,0};

            for(TimetableEntry item : timetable){
                if(item.getSubject().equals(mSubject)){
                    DateUtils.Day d = item.getDay();
                    int day = d != null ? d.toInteger() : -1;
                    if(day>=1 && day<=array.length)
                        array[day-1] += 1;
                }
            }

            vSubjectTimetable.setContents(array);
            vSubjectTimetable.setSubject(mSubject);
        }
    }

     private void showMarkDialog(final Bundle item){
        // Mode is 1 with a service and 0 without. Deletion acts only without a service: the mark
        // is deleted by its "Id", then the grades, averages and objective are refreshed.
        MarkDialog.createInstance(
                getActivity(),
                mService != null ? 1 : 0,
                item,
                new MarkDialog.OnDeleteButtonClickedListener<Bundle>() {
                    @Override
                    public void onDeleteButtonClicked(Bundle i) {
                        if(mService == null){
                            mDatabase.deleteMark(item.getInt("Id"));
                            if(vSubjectGrades.getAdapter() != null){
                                vSubjectGrades.getAdapter().setupAdapter(true);
                                setupAverage();
                                setupObjective();
                            }
                        }
                    }
            }).show();
    }


    private void setTerm(int term){
        // Does nothing when the term is unchanged; otherwise reloads the objective and passes the
        // new term to the grades adapter.
        if(mTerm != term){
            mTerm = term;
            mObjective = mDatabase.getSubjectObjective(mSubject, mTerm);
            if(vSubjectGrades.getAdapter() != null)
                vSubjectGrades.getAdapter().setTerm(mTerm);
        }
    }

    // Listeners
    final MaterialDialog.SingleButtonCallback objectivePositiveCallback = new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            Float objective = null;
            try {
                String input = ((EditText)dialog.findViewById(R.id.tvObjective)).getText().toString();
                GradeHelper helper = MyApplication.getGradeHelper(getContext());
                if (helper != null)
                    objective = helper.getPercentage(input);
            } catch (Exception ignored) {}

            if (objective == null) {
                Toast.makeText(getActivity(), R.string.message_grade_not_allowed, Toast.LENGTH_SHORT).show();
            } else {
                mDatabase.setSubjectObjective(mSubject, objective, mTerm);
                mObjective = objective;
                setupObjective();
                dialog.dismiss();
            }
        }
    };

    public void setOnTermChangedListener(OnDashboardTermChangedListener activity) {
        mTermListener = activity;
    }

    public void setService(Service service) {
        this.mService = service;
    }
}

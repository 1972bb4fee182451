/*
 * Shows one subject's dashboard for a selected term: its grades and averages, a grade objective,
 * agenda items for the next seven days, a weekly class count and room, teacher and note details.
 * newInstance assigns the service, terms, default term and callbacks straight onto the instance,
 * and setContents must supply the Subject before onResume, since fetchData and refresh read it.
 * Each resume, and each term change or grade deletion, runs fetchData to refill the shared mGrades
 * and mItems lists from the local and service databases, then refresh to push them into the views.
 * Saving an objective only reruns the grade and average views.
 */
package zalbevik.android.gradehelper.Subjects;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.GradeDialog;
import zalbevik.android.gradehelper.EditActivity;
import zalbevik.android.gradehelper.Interfaces.DatabaseCallback;
import zalbevik.android.gradehelper.Interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.Interfaces.OnTermChangedListener;
import zalbevik.android.gradehelper.Models.Grade;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.Subject;
import zalbevik.android.gradehelper.Models.Term;
import zalbevik.android.gradehelper.Models.TimetableEntry;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Teachers.TeacherUtils;
import zalbevik.android.gradehelper.Timetable.TimetableUtils;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.GradeHelper.GradeHelper;
import zalbevik.android.gradehelper.Utilities.MarksUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SubjectDashboardFragment extends Fragment {

    /*
    Views
     */
    private AverageView vAverage;
    private InfoView vInfo;
    private ObjectiveView vObjective;
    private TimetableView vTimetable;
    private AppCompatSpinner spSelection;

    /*
    Adapters
     */
    private GradesListAdapter mGradesAdapter;
    private AgendaListAdapter mEventsAdapter;
    private ArrayAdapter<CharSequence> mSpinnerAdapter;

    /*
    Callback interfaces
     */
    private DatabaseCallback mDbCallback;
    private OnTermChangedListener mTermListener;

    /*
    Contents
     */
    private ArrayList<Grade> mGrades;
    private ArrayList<Item> mItems;

    /*
    Limits
     */
    private final static int GRADES_LIMIT = 4;
    private final static int EVENTS_LIMIT = 3;

    /*
    Dimens
     */
    private final static float LANDSCAPE_WIDTH_MULT = 0.8f;

    /*
    Extras
     */
    private Subject mContents;
    private ArrayList<Term> mTerms;
    /**
     * May be null; onCreate then starts on term 1.
     */
    private Integer mTermDefault;
    /**
     * Term number counted from 1; the spinner position is this value minus one.
     */
    private int mTermSelected;
    /**
     * Read only from the local database, so it keeps its previous value when no local helper
     * exists.
     */
    private float mObjective;
    private Date mStartDate;
    private Date mEndDate;
    private Service mService;
    /**
     * Raised only by a touch on the spinner, so that selections made in code, such as the one in
     * refresh, do not reload the term.
     */
    private boolean userSelect;
    private boolean isLandscape;
    private DisplayMetrics mDisplayMetrics;

    /**
     * The values are assigned on the new instance itself rather than passed through an arguments
     * Bundle.
     */
    public static SubjectDashboardFragment newInstance(@Nullable Service service,
                                                       @NonNull ArrayList<Term> terms,
                                                       @Nullable Integer termDefault,
                                                       @NonNull DatabaseCallback databaseCallback,
                                                       @Nullable OnTermChangedListener listener) {

        SubjectDashboardFragment f = new SubjectDashboardFragment();

        f.mService = service;
        f.mTerms = terms;
        f.mTermDefault = termDefault;
        f.mDbCallback = databaseCallback;
        f.mTermListener = listener;

        return f;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGrades = new ArrayList<>();
        mItems = new ArrayList<>();
        userSelect = false;
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mDisplayMetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        // Set default term and check if it exist
        mTermSelected = (mTermDefault != null) ? mTermDefault : 1;

        // Falls back to term 1 when the default is missing or out of range: with three terms, a
        // default of 5, 0 or null all give 1, and so does a null term list.
        if (mTerms == null ||
                mTermSelected <= 0 ||
                mTermSelected > mTerms.size())
            mTermSelected = 1;

        // Date of now and seven days ahead
        Calendar c = Calendar.getInstance();
        // The agenda window runs from now to the same moment seven days later, e.g. Monday 10:00
        // to the following Monday 10:00.
        c.setTimeInMillis(System.currentTimeMillis());
        mStartDate = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 7);
        mEndDate = c.getTime();

        // The dashboard list gets GRADES_LIMIT, while the full-list dialog in gradeButtonListener
        // builds its own adapter with null instead.
        mGradesAdapter = new GradesListAdapter(getActivity(), GRADES_LIMIT, false);
        mGradesAdapter.setOnItemClickListener(gradeItemClickListener);
        mEventsAdapter = new AgendaListAdapter(getActivity(), mDbCallback, EVENTS_LIMIT);

        // Labels follow the order of mTerms, which is what lets spinner position plus one serve as
        // the term number.
        String[] spinnerLabels = Term.getSpinnerLabels(getActivity(), mTerms);
        mSpinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerLabels);
        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_subject_dashboard, container, false);

        GradesView vGrades = (GradesView) v.findViewById(R.id.vSubjectGrades);
        EventView vEvent = (EventView) v.findViewById(R.id.vSubjectEvent);
        vInfo = (InfoView) v.findViewById(R.id.vSubjectInfo);
        vAverage = (AverageView) v.findViewById(R.id.vSubjectAverage);
        vObjective = (ObjectiveView) v.findViewById(R.id.vSubjectObjective);
        vTimetable = (TimetableView) v.findViewById(R.id.vSubjectTimetable);
        spSelection = (AppCompatSpinner) v.findViewById(R.id.spSelection);

        // applyDimensions changes only landscape layouts and leaves portrait ones untouched.
        applyDimensions(vGrades);
        applyDimensions(vEvent);
        applyDimensions(vInfo);
        applyDimensions(vAverage);
        applyDimensions(vObjective);
        applyDimensions(vTimetable);

        vInfo.setOnEditClickListener(editClickListener);
        vObjective.onDialogPositiveCallback(objectiveCallback);

        vGrades.setAdapter(mGradesAdapter);
        vGrades.setOnButtonClickListener(gradeButtonListener);

        vEvent.setAdapter(mEventsAdapter);

        spSelection.setOnTouchListener(spinnerTouchListener);
        spSelection.setOnItemSelectedListener(spinnerItemListener);
        spSelection.setAdapter(mSpinnerAdapter);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in EditActivity once the user comes
        // back.
        fetchData();
        refresh();
    }

    /**
     * Must be called before the fragment resumes, because fetchData and refresh dereference
     * mContents.
     */
    public void setContents(@NonNull Subject contents) {
        mContents = contents;
    }


    private void fetchData() {
        // Both database helpers append to these lists, so clearing first keeps repeated fetches
        // from doubling entries.
        mGrades.clear();
        mItems.clear();

        DatabaseHelper helperLocal = mDbCallback.getLocalDatabase();
        DatabaseHelper helperService = mDbCallback.getServiceDatabase();

        // Attendance items are excluded, and items are matched to this subject by its exact name.
        Item.ItemType[] exceptions = {Item.ItemType.ATTENDANCE};
        String[] subjects = {mContents.getName()};

        if (helperLocal != null) {
            mGrades.addAll(
                    helperLocal.getGrades(mTermSelected,
                            mContents.getName(),
                            "date desc"));
            mItems.addAll(
                    helperLocal.getItems(exceptions,
                            null,
                            subjects,
                            DatabaseHelper.Selection.CUSTOM,
                            mStartDate,
                            mEndDate,
                            false,
                            null));
        }

        if (helperService != null) {
            // Service grades are appended after the local ones, so each part is sorted by date on
            // its own, not the merged list as a whole.
            mGrades.addAll(
                    helperService.getGrades(mTermSelected,
                            mContents.getName(),
                            "date desc"));
            mItems.addAll(
                    helperService.getItems(exceptions,
                            null,
                            subjects,
                            DatabaseHelper.Selection.CUSTOM,
                            mStartDate,
                            mEndDate,
                            false,
                            null));
        }

        // The objective is read only from the local database.
        if (helperLocal != null)
            mObjective = helperLocal
                    .getSubjectObjective(mContents.getName(), mTermSelected);
    }

    private void refresh() {
        int color = mContents.getColor(Color.DKGRAY);

        vObjective.setColor(color);
        vTimetable.setColor(color);
        // This fires onItemSelected, but userSelect is false at that point, so it only recolours
        // the label and does not start another fetch.
        spSelection.setSelection(mTermSelected - 1);
        mGradesAdapter.setContents(mGrades);
        mEventsAdapter.setColor(color, false);
        mEventsAdapter.setContents(mItems);

        //Call dashboard layout's methods
        applyDetails();
        applyTimetable();
        applyGrades();
    }

    private void selectTerm(int term) {

        // Term numbers outside 1 to mTerms.size() are ignored without notifying the listener or
        // reloading.
        if (term > 0 && term <= mTerms.size()) {
            mTermSelected = term;

            if (mTermListener != null)
                mTermListener.onTermChanged(mTermSelected);

            fetchData();
            refresh();
        }

    }

    private void applyDetails() {
        //Calling this method updates views relative to the labels
        //I.e: Teacher, description

        String teachers =
                TeacherUtils.getFormattedTeachers(getActivity(),
                        mContents,
                        (mService != null) ? TeacherUtils.Mode.SERVICE : TeacherUtils.Mode.CLASSIC);

        vInfo.setRoom(mContents.getRoom());
        vInfo.setTeacher(teachers);
        vInfo.setNote(mContents.getNote());
    }

    private void applyGrades() {

        // The overall average (mode 2) drives both the average view and the objective, while modes
        // 0 and 1 feed the written and oral averages.
        float average = MarksUtils.computeAverage(2, mGrades);
        float wAverage = MarksUtils.computeAverage(0, mGrades);
        float oAverage = MarksUtils.computeAverage(1, mGrades);

        vAverage.setAverage(average, true);
        vAverage.setWrittenAverage(wAverage);
        vAverage.setOralAverage(oAverage);

        vObjective.setProperties(mObjective, average, true);
        vObjective.setContents(mGrades);
    }

    private void applyTimetable() {
        // Timetable data comes from the default helper, not from the databases supplied by
        // mDbCallback.
        final DatabaseHelper dbHelper = DatabaseManager.getDefaultHelper(getActivity());
        Bundle table = TimetableUtils.getTable(getActivity(), dbHelper);

        // If no timetable is chosen yet, the user is asked to pick one, and the callback runs this
        // method again to fill the view.
        if (table == null)
            TimetableUtils.requestSelection(
                    getActivity(),
                    dbHelper,
                    new TimetableUtils.Callback() {
                        @Override
                        public void onSelection(String identifier) {
                            applyTimetable();
                        }
                    });
        else {
            String identifier = table.getString("identifier", "");

            ArrayList<TimetableEntry> entries = null;

            try {
                // Any failure while reading registers is swallowed and treated as an empty
                // timetable, which shows all-zero counts.
                entries = dbHelper.getTimetableRegisters(identifier);
            } catch (Exception e) {}

            if (entries == null)
                entries = new ArrayList<>();

            // One counter per weekday, filled as day d adds one at index d - 1; entries on days 1,
            // 1 and 3 give {2,0,1,0,0,0,0}, and a null day or one outside 1 to 7 is skipped.
            Integer[] classesCounter = {0,0,0,0,0,0,0};

            for (TimetableEntry entry : entries) {
                if (entry.getSubject().equals(mContents.getName())) {
                    DateUtils.Day d = entry.getDay();
                    int day = (d != null) ? d.toInteger() : -1;

                    if (day >= 1 && day <= classesCounter.length)
                        ++classesCounter[day - 1];
                }
            }

            vTimetable.setContents(classesCounter);
            vTimetable.setSubject(mContents.getName());
        }
    }

    private void applyDimensions(View view) {
        if (isLandscape) {
            // With widthPixels 1000, the view becomes 800 px wide with a 100 px margin on each
            // side, which centres it; top and bottom margins are kept.
            int width = Math.round(mDisplayMetrics.widthPixels * LANDSCAPE_WIDTH_MULT);
            int margin = Math.round(mDisplayMetrics.widthPixels * (1 - LANDSCAPE_WIDTH_MULT) / 2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

            params.setMargins(margin, params.topMargin, margin, params.bottomMargin);
            params.width = width;
        }
    }

    /*
        LISTENERS
     */

    /**
     * Is called when the edit button is clicked
     */
    final View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The extras name the subject by its name and add the service identifier only when a
            // service is set; the updated data shows on return through onResume.
            Intent i = new Intent(getActivity(), EditActivity.class);

            Bundle b = new Bundle();
            b.putString("T1", "Subject");

            if (mService != null)
                b.putString("Service", mService.getIdentifier());

            b.putString("content_subject", mContents.getName());

            i.putExtras(b);
            getActivity().startActivity(i);
        }
    };

    /**
     * Is called when a grade in the list is clicked
     */
    final OnItemClickListener<Grade> gradeItemClickListener = new OnItemClickListener<Grade>() {
        @Override
        public void onItemClick(Grade item) {
            GradeDialog.createInstance(
                    getActivity(),
                    item,
                    new GradeDialog.Callback<Grade>() {
                        @Override
                        public void onDeleteButtonClicked(Grade grade) {
                            // Grades carrying flag 1 are left alone, and deletion goes only to the
                            // local database.
                            if (grade == null || grade.hasFlag(1) )
                                return;

                            DatabaseHelper helper = mDbCallback.getLocalDatabase();
                            if (helper != null)
                                helper.deleteGrade(grade.getId());

                            // A full reload follows so the averages, objective and list reflect
                            // the removed grade.
                            fetchData();
                            refresh();
                        }
                    })
                    .show();
        }
    };

    /**
     * Is called when a term is selected in the spinner
     */
    final AdapterView.OnItemSelectedListener spinnerItemListener =
            new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
            // The label is turned white on every selection, including selections made in code.
            TextView tv = (TextView) spSelection.getSelectedView();

            if (tv != null)
                tv.setTextColor(Color.WHITE);

            // Clearing the flag first means only the selection that followed a touch changes the
            // term; position 0 becomes term 1.
            if (userSelect) {
                userSelect = false;
                selectTerm(position + 1);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Is called when the spinner is touched
     */
    final View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            // Returning false lets the spinner handle the touch as usual, so the dropdown still
            // opens.
            return false;
        }
    };

    /**
     * Is called when the button to see grades is clicked
     */
    final View.OnClickListener gradeButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A separate adapter is built over the same mGrades list, so the dialog shows the
            // currently fetched grades.
            GradesListAdapter adapter = new GradesListAdapter(getActivity(), null, true);
            adapter.setContents(mGrades);

            new MaterialDialog.Builder(getActivity())
                    .title(R.string.drawer_grades)
                    .negativeText(R.string.label_close)
                    .negativeColor(0xFF757575)
                    .adapter(adapter, new LinearLayoutManager(getActivity()))
                    .show();

        }
    };

    /**
     * Is called when the 'ok' button is clicked in the objective dialog
     */
    final MaterialDialog.SingleButtonCallback objectiveCallback = new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            Float objectiveFloat;

            // Any exception, such as a missing field or rejected text, leaves the value null, so
            // the user sees a toast and the dialog stays open.
            try {
                EditText et = (EditText) dialog.findViewById(R.id.tvObjective);
                String objectiveStr = et.getText().toString();

                GradeHelper gradeHelper = MyApplication.getGradeHelper(getContext());
                // The text is converted through the app's GradeHelper; without one the input
                // counts as not allowed.
                objectiveFloat = (gradeHelper != null) ? gradeHelper.getPercentage(objectiveStr) : null;
            } catch (Exception e) {
                objectiveFloat = null;
            }

            if (objectiveFloat == null) {
                Toast.makeText(
                        getActivity(),
                        R.string.message_grade_not_allowed,
                        Toast.LENGTH_SHORT)
                        .show();
            } else {
                DatabaseHelper helper = mDbCallback.getLocalDatabase();
                // The value is stored locally when possible, but the in-memory objective and the
                // views are updated even without a local helper.
                if (helper != null)
                    helper.setSubjectObjective(
                            mContents.getName(),
                            objectiveFloat,
                            mTermSelected);
                mObjective = objectiveFloat;
                // Only the grade views are redrawn; no data is fetched again, because the grades
                // have not changed.
                applyGrades();

                dialog.dismiss();
            }
        }
    };
}

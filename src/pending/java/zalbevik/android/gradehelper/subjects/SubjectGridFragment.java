/*
 * Shows a staggered grid of subjects for one term, picked from a spinner, with pull-to-refresh
 * only when a sync service is given. newInstance stores the service, terms, default term,
 * hide-empty flag and host callbacks in fields; onCreate builds the subject adapter and spinner
 * labels from them, onCreateView wires the views, and onResume calls refresh, which pushes the
 * 1-based selected term into both spinner and adapter. Only touch-driven spinner picks change the
 * term, through selectTerm. Item taps open the subject screen, and detail taps open a dialog whose
 * delete and edit actions use the local database or start the edit screen.
 */
package zalbevik.android.gradehelper.subjects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import zalbevik.android.gradehelper.EditActivity;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.SubjectActivity;
import zalbevik.android.gradehelper.SubjectsFragment;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.dialogs.SubjectDialog;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.navigation.NavigationIdentifier;
import zalbevik.android.gradehelper.utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.Fontutils;

import java.util.ArrayList;

public class SubjectGridFragment extends Fragment implements SubjectGridAdapter.Callback {
    //GLOBAL
    private SubjectsFragment mCallback;
    private Service mService;
    private SubjectGridAdapter mSubjectAdapter;
    private ArrayList<Term> mTerms;
    private Integer mTermDefault;
    /**
     * 1-based term number; the spinner position for it is always mTermSelected - 1.
     */
    private int mTermSelected;

    //UI
    private AppCompatSpinner spSelection;
    private ArrayAdapter<CharSequence> mSpinnerAdapter;
    private View vEmpty;
    private SwipeRefreshLayout swipeLayout;

    //OTHER
    private boolean mHideEmpty;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    /**
     * Set by spinnerTouchListener and cleared by spinnerItemListener, so only a selection that
     * follows a touch changes the term.
     */
    private boolean userSelect;
    private DisplayMetrics mDisplayMetrics;


    /**
     * Fields are assigned directly before the fragment is attached, because onCreate reads mTerms,
     * mTermDefault, mService and mHideEmpty to build the adapters.
     */
    public static SubjectGridFragment newInstance(@Nullable Service service, @NonNull ArrayList<Term> terms, @Nullable Integer termDefault, boolean hideEmpty, @Nullable SubjectsFragment callback, @Nullable SwipeRefreshLayout.OnRefreshListener refreshListener) {
        SubjectGridFragment sgf = new SubjectGridFragment();
        sgf.mService = service;
        sgf.mCallback = callback;
        sgf.mRefreshListener = refreshListener;
        sgf.mTerms = terms;
        sgf.mTermDefault = termDefault;
        sgf.mHideEmpty = hideEmpty;
        return sgf;
    }

    public void onSyncSuccessful() {
        //On sync successful
        refresh();
    }

    /**
     * Calls setRefreshing only when the indicator differs from the host's sync state, so repeated
     * notifications with the same state leave the indicator alone.
     */
    public void onSyncChanged() {
        //On sync changed
        if (swipeLayout != null && mCallback != null && swipeLayout.isRefreshing() != mCallback.isSyncing()) {
            swipeLayout.setRefreshing(mCallback.isSyncing());
        }
    }

    public int getTermSelected() {
        return mTermSelected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Init globals
        mDisplayMetrics = new DisplayMetrics();
        // Needs an attached activity; the width measured here is what getSpanCount divides in
        // onCreateView, so it must exist before the view is built.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mTermSelected = mTermDefault != null ? mTermDefault : 1;
        // Falls back to term 1 when the default is out of range, e.g. default 3 with two terms
        // gives 1, as does default 0.
        if (mTerms == null || mTermSelected <= 0 || mTermSelected > mTerms.size()) mTermSelected = 1;

        //Init adapter
        mSubjectAdapter = new SubjectGridAdapter(getActivity(), mService, this, false, mHideEmpty);
        mSubjectAdapter.setOnItemClickListener(itemClickListener);
        mSubjectAdapter.setOnDetailsClickListener(detailsClickListener);
        mSubjectAdapter.setCountListener(countListener);

        //Get spinner items labels
        String[] spinnerLabels = Term.getSpinnerLabels(getActivity(), mTerms);

        //Init spinner adapter
        mSpinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerLabels);
        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the selected term and hide-empty flag each time the fragment returns to the
        // foreground.
        refresh();
    }

    /**
     * Reads spSelection, so it may only run after onCreateView has assigned it.
     */
    private void refresh() {
        //Update data
        spSelection.setSelection(mTermSelected - 1);
        mSubjectAdapter.setTermSelected(mTermSelected, false);
        mSubjectAdapter.setHideEmptySubjects(mHideEmpty, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_subject_grid, container, false);

        // Init view
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        spSelection = (AppCompatSpinner) v.findViewById(R.id.spSelection);
        vEmpty = v.findViewById(R.id.vEmpty);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeLayout);

        //Init recyclerView
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mSubjectAdapter);

        //Init spinner
        spSelection.setOnTouchListener(spinnerTouchListener);
        spSelection.setOnItemSelectedListener(spinnerItemListener);
        // Any selection callback the spinner raises on its own when the adapter is set is ignored
        // for the same reason, since userSelect starts false.
        spSelection.setAdapter(mSpinnerAdapter);

        //Init sync features
        if (mService != null) {
            swipeLayout.setOnRefreshListener(mRefreshListener);
            swipeLayout.setColorSchemeColors(ColorManager.Theme.getColorPrimary(getActivity()));
        } else
            swipeLayout.setEnabled(false);

        //Set the empty text typeface on android versions below lollipop
        if (Build.VERSION.SDK_INT < 21) {
            ((TextView) v.findViewById(R.id.tvEmpty)).setTypeface(Fontutils.robotoMedium(getActivity()));
        }

        // Brings the refresh indicator in line with a sync that may already be running when the
        // view is created.
        onSyncChanged();

        return v;
    }

    private void selectTerm(int term) {
        //Select term
        //Check if term is valid

        if (term > 0 && term <= mTerms.size()) {
            mTermSelected = term;
            refresh();
        }
    }

    private int getSpanCount() {
        //Get the width I want
        int tWidth = getResources().getDimensionPixelSize(R.dimen.subject_grid_adapter_item_target_width);
        //Divide device width by grid size
        int spanCount = (int) Math.floor(mDisplayMetrics.widthPixels / tWidth);
        //At least 2 span count
        return Math.max(2, spanCount);
    }

    private void startSubjectActivity(@NonNull SubjectGridAdapter.ListItem item) {
        Intent i = new Intent(getActivity(), SubjectActivity.class);
        Bundle extras = new Bundle();
        extras.putString("key_subject", item.getTitle());
        // Passes the same 1-based term the grid shows, so the subject screen opens on that term.
        extras.putInt("key_term", mTermSelected);
        i.putExtras(extras);
        startActivity(i);
    }

    public void setHideEmptySubjects(boolean hideEmpty) {
        // Refreshes only when the value actually changes, avoiding a redundant adapter update.
        if (mHideEmpty != hideEmpty) {
            mHideEmpty = hideEmpty;
            refresh();
        }
    }

    @Override
    public DatabaseHelper getLocalDatabase() {
        return mCallback != null ? mCallback.getLocalDatabase() : null;
    }

    @Override
    public DatabaseHelper getServiceDatabase() {
        return mCallback != null ? mCallback.getServiceDatabase() : null;
    }

    @Override
    public void onNavigationRequest(@NonNull NavigationIdentifier id) {
        // When the host is not a MainActivity the cast throws, and the catch turns the request
        // into a no-op.
        try {
            ((MainActivity) getActivity()).setSelectedNavigationIdentifier(id);
        } catch (Exception e) {
            //Not in main activity
        }
    }

    //Listeners
    final OnItemClickListener<SubjectGridAdapter.ListItem> detailsClickListener = new OnItemClickListener<SubjectGridAdapter.ListItem>() {
        @Override
        public void onItemClick(SubjectGridAdapter.ListItem item) {
            // Goes through the getter above, which allows a null callback.
            final DatabaseHelper helper = getLocalDatabase();

            if (helper != null) {
                Subject subject = helper.getSubject(item.getTitle());
                if (subject != null) {
                    // Subjects shown from the service get flag 1, which makes onDelete below
                    // refuse them with an error toast instead of deleting.
                    if (item.isFromService())
                        subject.setFlag(1);
                    SubjectDialog.createInstance(getActivity(), subject, item.getCount(), dialogCallback).show();
                }
            }
        }
    };

    final SubjectDialog.Callback dialogCallback = new SubjectDialog.Callback() {
        @Override
        public void onDelete(Subject subject) {
            // Flagged subjects are the ones marked in detailsClickListener as coming from the
            // service.
            if (subject.hasFlag(1)) {
                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
            } else {
                DatabaseHelper helper = mCallback.getLocalDatabase();
                if (helper != null) {
                    helper.deleteSubject(subject.getId());
                    // Reloads the adapter so the deleted subject leaves the grid; that reload can
                    // in turn fire countListener.
                    mSubjectAdapter.update();
                }
            }
        }

        @Override
        public void onEdit(Subject item) {
            Intent i = new Intent(getActivity(), EditActivity.class);
            Bundle extras = new Bundle();
            extras.putString("T1", "Subject");

            // The service extra is added only when a service exists; otherwise the edit screen
            // receives just the type and subject name.
            if (mService != null)
                extras.putString("Service", mService.getIdentifier());

            extras.putString("content_subject", item.getName());

            i.putExtras(extras);
            getActivity().startActivity(i);

        }
    };

    final OnCountChangedListener countListener = new OnCountChangedListener() {
        @Override
        public void onCountChanged(int count) {
            // The empty placeholder shows whenever the adapter reports zero items and hides once
            // it has any.
            vEmpty.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
    };

    final OnItemClickListener<SubjectGridAdapter.ListItem> itemClickListener = new OnItemClickListener<SubjectGridAdapter.ListItem>() {
        @Override
        public void onItemClick(final SubjectGridAdapter.ListItem item) {
            Activity activity = getActivity();
            // Inside MainActivity the subject screen opens only from the ad request's post
            // callback; elsewhere it opens at once.
            if (activity instanceof MainActivity) {
                //Request ads
                ((MainActivity) activity).requestAd(new OnPostExecuteListener<Object>() {
                    @Override
                    public void post(Object response) {
                        startSubjectActivity(item);
                    }
                });
            } else
                startSubjectActivity(item);
        }
    };
    final AdapterView.OnItemSelectedListener spinnerItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
            //Update spinner text color
            TextView tv = (TextView) spSelection.getSelectedView();
            // The selected view can be null before the spinner has laid out its children.
            if (tv != null) {
                tv.setTextColor(Color.WHITE);
            }

            //Trigger update
            if (userSelect) {
                // Clears the flag first so a later programmatic selection, such as the one in
                // refresh, cannot reuse this touch.
                userSelect = false;
                // Converts the 0-based spinner position to a term number, e.g. position 2 selects
                // term 3.
                selectTerm(position + 1);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    final View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            // Returning false leaves the touch unconsumed, so the spinner still opens its
            // dropdown.
            return false;
        }
    };
}

/*
 * Shows a term's subjects as a two-column grid, with an overall grade average above it and a
 * placeholder when the grid is empty. Each subject is a Bundle from SubjectGridAdapter. Tapping a
 * subject opens AverageActivity, and its details button opens a SubjectDialog that can delete the
 * subject or open EditActivity on it. The fragment works in one of two modes, local (0) or
 * service-backed (1), fixed by whether newInstance got a Service. In service mode, pull-to-refresh
 * is handed to an outside listener and the spinner mirrors a SyncCallback. Each reload of the
 * adapter is followed by a recomputed average.
 */
package zalbevik.android.gradehelper.Helpers.Subject;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.AverageActivity;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.SubjectDialog;
import zalbevik.android.gradehelper.EditActivity;
import zalbevik.android.gradehelper.Interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.ListAdapters.SubjectGridAdapter;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.GradeHelper.GradeHelper;
import zalbevik.android.gradehelper.Utilities.MyApplication;

public class SubjectGridFragment extends Fragment {
    private final static String ARG_TERM = "term";
    private final static String ARG_MODE = "mode";
    private final static String ARG_HIDE_EMPTY = "hide_empty";
    private int mTerm;
    /**
     * 0 when the fragment was built without a Service, 1 with one; read from the arguments in
     * onCreate and used to pick the adapter constructor, the swipe behaviour and the dialog mode.
     */
    private int mMode;
    /**
     * Held only as a field and not put in the arguments Bundle, unlike term and mode.
     */
    private Service mService;
    private TextView tvAverage;
    private View noSubjects;
    private SubjectGridAdapter mGridAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OnDeleteListener<SubjectGridFragment> mDeleteListener;
    /**
     * Only read in onCreateView, so setOnRefreshListener must be called before the view is created
     * to take effect.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = null;
    private SyncCallback mSyncCallback;

    /**
     * The mode is derived from the service: null gives 0, anything else gives 1. The term and
     * hide-empty flag travel in the arguments so onCreate can read them back.
     */
    public static SubjectGridFragment newInstance(int term, Service service, boolean hideEmpty) {
        SubjectGridFragment fragment = new SubjectGridFragment();
        fragment.setService(service);
        Bundle args = new Bundle();
        args.putInt(ARG_TERM, term);
        args.putInt(ARG_MODE, service == null ? 0 : 1);
        args.putBoolean(ARG_HIDE_EMPTY, hideEmpty);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment falls back to term 0, mode 0 and no hiding of empty
        // subjects.
        boolean hideEmpty = false;
        if (getArguments() != null) {
            mTerm = getArguments().getInt(ARG_TERM);
            mMode = getArguments().getInt(ARG_MODE);
            hideEmpty = getArguments().getBoolean(ARG_HIDE_EMPTY);
        }

        // Mode 0 builds the adapter without a service and mode 1 passes mService to it.
        switch (mMode) {
            case 0:
                mGridAdapter = new SubjectGridAdapter(getActivity(), mTerm, false, hideEmpty);
                break;
            case 1:
                mGridAdapter = new SubjectGridAdapter(getActivity(), mService, mTerm, false, hideEmpty);
                break;
        }

        // The listeners are field initializers, so they already exist when onCreate wires them to
        // the adapter.
        mGridAdapter.setOnItemClickListener(itemClickListener);
        mGridAdapter.setOnDetailsClickListener(detailsClickListener);
        mGridAdapter.setCountListener(countListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGridAdapter != null) {
            // Reloads the subjects each time the fragment comes back to the foreground, then
            // refreshes the average from the reloaded data.
            mGridAdapter.setupAdapter(true);
        }
        setupAverage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_subject_list, container, false);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        tvAverage = (TextView) v.findViewById(R.id.tvAverage);
        noSubjects = v.findViewById(R.id.noSubject);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeLayout);
        switch (mMode) {
            case 0:
                // In local mode there is nothing to sync, so pull-to-refresh is switched off
                // entirely.
                mSwipeRefreshLayout.setEnabled(false);
                break;
            case 1:
                mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
                break;
        }

        // Two columns, where each card keeps its own height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mGridAdapter);

        mSwipeRefreshLayout.setColorSchemeColors(ColorManager.Theme.getColorPrimary(getActivity()));
        // Brings the spinner in line with any sync that was already running before this view
        // existed.
        onSyncChanged();

        // Before Lollipop, the medium font is applied by hand to the average and the empty-state
        // text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tvAverage.setTypeface(Fontutils.robotoMedium(getActivity()));
            ((TextView) v.findViewById(R.id.tvNoSubjects)).setTypeface(Fontutils.robotoMedium(getActivity()));
        }

        return v;
    }

    // Listeners
    final OnItemClickListener detailsClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object item) {
            if (item instanceof Bundle) showDetailsDialog((Bundle) item);
        }
    };

    final OnCountChangedListener countListener = new OnCountChangedListener() {
        @Override
        public void onCountChanged(int count) {
            // The adapter reports its item count, and any count of zero or below shows the
            // no-subjects placeholder.
            noSubjects.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
    };

    final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object item) {
            if(item instanceof Bundle) {
                Intent i = new Intent(getActivity(), AverageActivity.class);
                Bundle extras = new Bundle();
                // A subject without a "Name" entry is passed on as an empty string.
                extras.putString("key_subject", ((Bundle) item).getString("Name",""));
                extras.putInt("key_term", mTerm);
                i.putExtras(extras);
                startActivity(i);
            }
        }
    };

    public void showDetailsDialog(Bundle item) {
       SubjectDialog.createInstance(getActivity(), item, mMode, new SubjectDialog.SubjectDialogCallback() {
            @Override
            public void onDelete(int id) {
                // The subject is deleted by the "Id" stored in the dialog's Bundle. The grid and
                // average are then rebuilt from the database, and the delete listener is told
                // last.
                DatabaseManager.getDefaultHelper(getActivity()).deleteSubject(item.getInt("Id"));

                mGridAdapter.setupAdapter(true);
                setupAverage();

                if (mDeleteListener != null) {
                    mDeleteListener.onDeleteListener(SubjectGridFragment.this);
                }
            }

            @Override
            public void onEdit(Bundle item) {
                Intent i = new Intent(getActivity(), EditActivity.class);
                // Copies the subject Bundle and adds "T1" and, in service mode, the service
                // identifier, so EditActivity knows what it is editing.
                Bundle extras = new Bundle(item);
                extras.putString("T1", "Subject");
                if(mService != null) extras.putString("Service", mService.getIdentifier());
                i.putExtras(extras);
                getActivity().startActivity(i);
            }
        }).show();
    }

    private void setupAverage() {
        // computeAverage returns -1 when no subject has a positive average. That value still goes
        // to getGrade.
        float average = computeAverage();
        String avgStr = null;
        try {
            GradeHelper gradeHelper = MyApplication.getGradeHelper(getActivity());
            // A missing helper or any exception from it leaves avgStr null, and the label then
            // shows "-".
            if(gradeHelper != null) avgStr = gradeHelper.getGrade(average);
        } catch(Exception e) {}

        tvAverage.setText(avgStr != null ? avgStr : "-");
    }

    /**
     * Averages only the subjects whose "Average" is above zero. For example, subjects with 2.0, 0
     * (or missing) and 3.0 give sum 5 over count 2, so 2.5.
     */
    private float computeAverage() {
        float sum = 0;
        int count = 0;
        Bundle item;

        for(int i = 0; i < mGridAdapter.getItemCount(); i++) {
            item = mGridAdapter.getItem(i);
            if(item != null) {
                float average = item.getFloat("Average",0) ;
                if (average > 0){
                    sum = sum + average;
                    count ++ ;
                }
            }
        }
        // A count of zero returns -1 rather than dividing by zero.
        return count == 0 ? -1 : sum/count ;
    }

    public interface OnItemClickListener {
        public void onItemClick(Object item);
    }

    public interface OnDeleteListener<T> {
        public void onDeleteListener(T fragment);
    }

    /**
     * Same reload-then-average sequence as onResume, for callers that changed the data.
     */
    public void notifyDatasetChanged() {
        mGridAdapter.setupAdapter(true);
        setupAverage();
    }

    public void onSyncChanged() {
        // Does nothing until both the view and the callback exist, or when the spinner already
        // matches the sync state.
        if(mSwipeRefreshLayout != null && mSyncCallback != null && mSwipeRefreshLayout.isRefreshing() != mSyncCallback.isSyncing()) {
            // Deferred through post, so the change runs later on the UI thread. The sync state is
            // read again at that point, not when the check was made.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(mSyncCallback.isSyncing());
                }
            });
        }
    }

    public void setOnDeleteListener(OnDeleteListener<SubjectGridFragment> listener) {
        mDeleteListener = listener;
    }

    public void setHideEmptyItems(boolean hide) {
        // Needs onCreate to have run, since mGridAdapter is only created there.
        mGridAdapter.setHideEmptyItems(hide);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setSyncCallback(SyncCallback callback) {
        mSyncCallback = callback;
    }

    public void setService(Service service) {
        mService = service;
    }
}

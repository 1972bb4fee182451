/*
 * Shows one grid cell per subject with that subject's mark average for a single term, as a grade
 * label and a colored progress ring. The constructor used picks the data source: the default local
 * database (mode 0) or the database of a given Service (mode 1). setupAdapter loads subjects and
 * marks, groups marks by subject name, and writes "Count" and "Average" into each subject Bundle.
 * It can drop subjects with no marks and then reports the final size to the count listener.
 * onBindViewHolder reads those keys back, and the click listeners receive the subject Bundle at
 * the clicked position.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Helpers.Subject.SubjectGridFragment;
import zalbevik.android.gradehelper.Interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.GradeHelper.GradeHelper;
import zalbevik.android.gradehelper.Utilities.MarksUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Views.CircularProgressView.CustomCircularProgressView;

import java.util.ArrayList;
import java.util.Iterator;

public class SubjectGridAdapter extends RecyclerView.Adapter<SubjectGridAdapter.ViewHolder> {

    private Activity mContext;
    private Service mService;
    private ArrayList<Bundle> mSubjects;
    private SubjectGridFragment.OnItemClickListener mItemClickListener;
    private SubjectGridFragment.OnItemClickListener mDetailsClickListener;
    private OnCountChangedListener mCountListener;
    private Integer mTerm;
    /**
     * 0 reads the default local database and 1 reads mService's database; only the constructor
     * sets it.
     */
    private Integer mMode;
    private boolean mHideEmpty;
    private GradeHelper mGradeHelper;

    /**
     * Local-database mode. With autoSetup the data is loaded here, before any count listener can
     * be set, so that first load reports no count.
     */
    public SubjectGridAdapter(@NonNull Activity context, @NonNull Integer term, boolean autoSetup, boolean hideEmpty) {
        this.mContext = context;
        this.mTerm = term;
        this.mMode = 0;
        this.mSubjects = new ArrayList<>();
        this.mHideEmpty = hideEmpty;
        this.mGradeHelper = MyApplication.getGradeHelper(context);

        if(autoSetup) setupAdapter(true);
    }

    /**
     * Service mode: every setupAdapter call reads subjects and marks through
     * service.getDatabase().
     */
    public SubjectGridAdapter(@NonNull Activity context, @NonNull Service service, @NonNull Integer term, boolean autoSetup, boolean hideEmpty) {
        this.mContext = context;
        this.mService = service;
        this.mTerm = term;
        this.mMode = 1;
        this.mSubjects = new ArrayList<>();
        this.mHideEmpty = hideEmpty;
        this.mGradeHelper = MyApplication.getGradeHelper(context);

        if(autoSetup) setupAdapter(true);
    }

    /**
     * Replaces mSubjects with a freshly loaded list each call. Passing refresh=false lets the
     * caller delay notifyDataSetChanged.
     */
    public void setupAdapter(boolean refresh) {
        ArrayList<Bundle> grades = new ArrayList<Bundle>();

        switch (mMode) {
            case 0:
                DatabaseHelper local = new DatabaseHelper(mContext, DatabaseManager.getDefaultDatabase(mContext));
                mSubjects = local.getSubjectList();
                grades = local.getMarks(mTerm);
                break;
            case 1:
                DatabaseHelper remote = mService.getDatabase();
                mSubjects = remote.getSubjectList();
                grades = remote.getMarks(mTerm);
                break;
        }

        // Marks are matched to subjects by exact string equality of "Subject" against "Name",
        // scanning every mark for every subject. A subject with 3 matching marks gets Count 3.
        for (Bundle entry : mSubjects) {
            ArrayList<Bundle> marksEntries = new ArrayList<Bundle>();

            String subject = entry.getString("Name", "");

            for (Bundle mark : grades) {
                if (mark.getString("Subject", "").equals(subject)) {
                    marksEntries.add(mark);
                }
            }

            entry.putInt("Count", marksEntries.size());
            // The average is stored even when Count is 0; whatever computeAverage returns for an
            // empty list is what the cell will show.
            float average = MarksUtils.computeAverage(2, marksEntries);
            entry.putFloat("Average", average);
        }

        if(mHideEmpty) {
            // Removal goes through the iterator because removing from mSubjects inside a for-each
            // loop would throw ConcurrentModificationException.
            for (Iterator<Bundle> it = mSubjects.iterator(); it.hasNext();) {
                if(it.next().getInt("Count", 0) == 0) it.remove();
            }
        }

        // The listener receives the size after empty subjects are filtered out.
        if(mCountListener != null) mCountListener.onCountChanged(mSubjects.size());
        if(refresh) notifyDataSetChanged();
    }

    @Override
    public SubjectGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_grid_element_v3, parent, false);
        ViewHolder holder = new ViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Bundle entry = mSubjects.get(position);

        // getFloat returns 0 when the key is absent, which leads to the "-" label below.
        float average = entry.getFloat("Average");
        String grade = null;

        try {
            // Only a positive average is converted to a grade. An exception from getGrade is
            // swallowed and leaves grade null, which is also shown as "-".
            if (average > 0 && mGradeHelper != null) grade = mGradeHelper.getGrade(average);
            else grade = "-";

        } catch (Exception e) {

        }

        int color;
        // The helper derives the color from the average's string form; without a helper the cell
        // uses a light grey.
        if(mGradeHelper != null) color = mGradeHelper.getColor(mContext, Float.toString(average));
        else color = Color.parseColor("#cccccc");
        // Alpha 80 out of 255 gives the ring's track the same hue as the progress, but
        // translucent.
        int alphaColor = Color.argb(80, Color.red(color), Color.green(color), Color.blue(color));

        holder.tvSubject.setText(entry.getString("Name", ""));
        holder.tvAverage.setText((grade == null) ? "-" : grade);

        Bundle attributes = new Bundle();
        attributes.putFloat(CustomCircularProgressView.PROGRESS, average);
        attributes.putInt(CustomCircularProgressView.PROGRESS_COLOR, color);
        attributes.putInt(CustomCircularProgressView.TRACK_COLOR, alphaColor);
        attributes.putFloat(CustomCircularProgressView.THICKNESS_RATIO, .2f);

        holder.pvAverage.setProperties(attributes);

        // Setting listeners
        holder.vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mItemClickListener != null)
                    mItemClickListener.onItemClick(mSubjects.get(holder.getAdapterPosition()));
            }
        });

        // Returning true consumes the long press so no normal click follows it; the long press and
        // the details button both go to the details listener.
        holder.vRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(mDetailsClickListener != null)
                    mDetailsClickListener.onItemClick(mSubjects.get(holder.getAdapterPosition()));
                return true;
            }
        });

        holder.btDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mDetailsClickListener != null)
                    mDetailsClickListener.onItemClick(mSubjects.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSubjects != null ? mSubjects.size() : 0;
    }

    public Bundle getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return mSubjects != null ? mSubjects.get(position) : null;
    }

    public void setOnItemClickListener(SubjectGridFragment.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnDetailsClickListener(SubjectGridFragment.OnItemClickListener listener) {
        this.mDetailsClickListener = listener;
    }

    public void setCountListener(OnCountChangedListener countListener) {
        this.mCountListener = countListener;
    }

    /**
     * Changing the filter reloads from the database at once instead of filtering the current list.
     */
    public void setHideEmptyItems(boolean hide) {
        this.mHideEmpty = hide;

        setupAdapter(true);
    }

    /**
     * Non-static so that it can reach mContext for the pre-Lollipop typeface.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private View vRoot;
        private TextView tvSubject, tvAverage;
        private CustomCircularProgressView pvAverage;
        private View btDetails;

        public ViewHolder(View v) {
            super(v);

            vRoot = v;
            tvSubject = (TextView) v.findViewById(R.id.tvSubject);
            tvAverage = (TextView) v.findViewById(R.id.tvAverage);
            pvAverage = (CustomCircularProgressView) v.findViewById(R.id.pvAverage);
            btDetails = v.findViewById(R.id.btDetails);

            // Before Lollipop the Roboto Medium typeface is set explicitly.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                tvAverage.setTypeface(Fontutils.robotoMedium(mContext));
                tvSubject.setTypeface(Fontutils.robotoMedium(mContext));
            }
        }

    }
}

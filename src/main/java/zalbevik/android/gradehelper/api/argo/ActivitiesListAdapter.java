/*
 * RecyclerView adapter that shows each distinct activity subject once, in case-insensitive order.
 * Each row that starts a new initial letter carries an uppercase letter header. `update()` pulls
 * the fragment's activity list, rebuilds the subject rows and the header map, reports the row
 * count and refreshes the view. Rows use the `classeviva_lr_subject` layout and forward taps on a
 * subject's title to the item listener.
 */
package zalbevik.android.gradehelper.api.argo;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.Apis.Argo.ArgoParser;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;

class ActivitiesListAdapter extends RecyclerView.Adapter<ActivitiesListAdapter.ViewHolder> {

    private Context mContext;
    private ActivitiesFragment mCallback;
    private ArrayList<String> mContents;
    /**
     * Maps a row position to its uppercase initial, only for the first row of each letter; other
     * positions have no entry.
     */
    private SparseArrayCompat<String> mIndexes;
    private OnCountChangedListener mCountListener;
    private OnItemClickListener<String> mItemClickListener;

    ActivitiesListAdapter(@NonNull Context context,
                          @NonNull ActivitiesFragment callback,
                          @Nullable OnItemClickListener<String> itemClickListener,
                          @Nullable OnCountChangedListener countListener) {
        mContext = context;
        mCallback = callback;
        mItemClickListener = itemClickListener;
        mCountListener = countListener;

        mContents = new ArrayList<>();
        mIndexes = new SparseArrayCompat<>();
    }

    void update(){
        mContents.clear();
        mIndexes.clear();

        ArrayList<ArgoParser.Activity> activities = getActivities();
        // Duplicates are dropped by exact match, so "Math" and "math" become two separate rows.
        if(activities!=null) for(ArgoParser.Activity a : activities){
            String unique = a.getSubject();
            if(!mContents.contains(unique))
                mContents.add(unique);
        }

        Collections.sort(mContents, String.CASE_INSENSITIVE_ORDER);

        // Example: sorted rows "Art", "Bio2", "biology" have initials a, b, b, so headers go to
        // position 0 as "A" and position 1 as "B", and position 2 gets none.
        String previous = null;
        for(int i=0; i<mContents.size(); i++){
            // Each subject must be non-empty, because substring(0,1) throws on an empty string.
            String current = mContents.get(i).substring(0,1).toLowerCase();
            if(previous==null || !previous.equals(current)) {
                mIndexes.put(i, current.toUpperCase());
                previous = current;
            }
        }

        // Reports the number of distinct subjects, not the number of activities.
        if(mCountListener!=null)
            mCountListener.onCountChanged(mContents.size());

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.classeviva_lr_subject,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String title = mContents.get(position);
        // Null for rows without an entry, which hides the header view.
        final String index = mIndexes.get(position);

        holder.tvTitle.setText(title);
        holder.tvIndex.setVisibility(index!=null?View.VISIBLE:View.GONE);
        holder.tvIndex.setText(index!=null?index:"");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mItemClickListener!=null)
                    mItemClickListener.onItemClick(title);
            }
        });

        // The divider is hidden on the last row only.
        holder.vDivider.setVisibility(position+1>=getItemCount()?View.GONE:View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mContents!=null?mContents.size():0;
    }

    private ArrayList<ArgoParser.Activity> getActivities(){
        // Returns null when the adapter has no fragment, which update() treats as an empty list.
        return mCallback!=null?mCallback.getActivities():null;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvIndex;
        private View vDivider;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView)itemView.findViewById(R.id.tvTitle);
            tvIndex = (TextView)itemView.findViewById(R.id.tvIndex);
            vDivider = itemView.findViewById(R.id.vDivider);
        }
    }
}

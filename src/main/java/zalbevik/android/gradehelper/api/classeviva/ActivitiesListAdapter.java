/*
 * Lists the distinct subjects of the host fragment's activities in case-insensitive order, showing
 * an initial-letter header on the first row of each letter group. update rebuilds both the subject
 * list and the header map from the fragment, reports the count and refreshes the view; binding
 * then reads both by position. A tap hands the subject string to the item click listener.
 */
package zalbevik.android.gradehelper.api.classeviva;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

class ActivitiesListAdapter extends RecyclerView.Adapter<ActivitiesListAdapter.ViewHolder> {
    private Context mContext;
    private ActivitiesFragment mCallback;
    private OnItemClickListener<String> mItemClickListener;
    private OnCountChangedListener mCountListener;
    private ArrayList<String> mContents;
    private SparseArrayCompat<String> mIndexes;

    ActivitiesListAdapter(@NonNull Context context, @Nullable ActivitiesFragment callback, @Nullable OnItemClickListener<String> itemClickListener, @Nullable OnCountChangedListener countListener) {
        mContext = context;
        mCallback = callback;
        mItemClickListener = itemClickListener;
        mCountListener = countListener;

        mContents = new ArrayList<>();
        mIndexes = new SparseArrayCompat<>();
    }

    /**
     * Has to be called again after the fragment's list changes, since the adapter keeps its own
     * derived copy.
     */
    void update() {
        mContents.clear();
        mIndexes.clear();

        ArrayList<ClasseVivaParser.Activity> activities = getActivities();
        // The set removes duplicate subjects but not its order, so the sort below fixes the row
        // order.
        HashSet<String> set = new HashSet<>();
        for (ClasseVivaParser.Activity activity : activities) {
            set.add(activity.getSubject());
        }
        mContents.addAll(set);
        // Case-insensitive order keeps "apple" and "Art" together, and since the key is uppercased
        // both fall under one "A" header; e.g. ["apple","Art","Biology"] gives headers "A" at 0
        // and "B" at 2.
        Collections.sort(mContents, String.CASE_INSENSITIVE_ORDER);

        String cur = null;
        for (int i = 0; i < mContents.size(); i++) {
            try {
                // An empty subject makes substring throw; the exception is swallowed, so that row
                // gets no header and cur stays as it was.
                String key = mContents.get(i).substring(0, 1).toUpperCase();
                if (cur == null || !cur.equals(key)) {
                    mIndexes.put(i, key);
                    cur = key;
                }
            } catch (Exception ignored) {

            }
        }

        // Reports the number of distinct subjects, not the number of activities.
        if (mCountListener != null)
            mCountListener.onCountChanged(mContents.size());

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.classeviva_lr_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String subject = mContents.get(position);
        // A position without a map entry gets null, which hides the header view.
        String key = mIndexes.get(position);

        holder.tvTitle.setText(subject);
        holder.tvIndex.setVisibility(key != null ? View.VISIBLE : View.GONE);
        holder.tvIndex.setText(key != null ? key : "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) mItemClickListener.onItemClick(subject);
            }
        });

        // The divider is hidden only on the last row.
        holder.vDivider.setVisibility((position + 1) >= getItemCount() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mContents != null ? mContents.size() : 0;
    }

    @NonNull
    private ArrayList<ClasseVivaParser.Activity> getActivities() {
        // Without a fragment the adapter shows nothing, because it gets an empty list.
        return mCallback != null ? mCallback.getActivities() : new ArrayList<ClasseVivaParser.Activity>();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvIndex;
        View vDivider;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvIndex = (TextView) itemView.findViewById(R.id.tvIndex);
            vDivider = itemView.findViewById(R.id.vDivider);
        }
    }
}

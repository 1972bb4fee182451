/*
 * Shows the distinct subjects of the fragment's activities as a list sorted case-insensitively,
 * with an uppercase initial shown above the first row of each letter group. update() rebuilds the
 * subject list and the position-to-initial map from the fragment's current activities, then
 * refreshes the list. Binding shows an initial only where update() recorded one, and hides the
 * divider on the last row. Tapping a row reads the activities again, keeps those whose subject
 * equals the row title, and opens a dialog activity with them and the subject in a bundle.
 */
package zalbevik.android.gradehelper.Apis.Argo.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import zalbevik.android.gradehelper.Apis.Argo.ArgoParser;
import zalbevik.android.gradehelper.Apis.Argo.Dialogs.ActivitiesDialog;
import zalbevik.android.gradehelper.Apis.Argo.ServicesFragment;
import zalbevik.android.gradehelper.R;

import java.util.ArrayList;
import java.util.Collections;

class ActivitiesListAdapter extends RecyclerView.Adapter<ActivitiesListAdapter.ViewHolder> {
    private Context context;
    private ServicesFragment callback;
    private ArrayList<String> mContents;
    /**
     * Maps a row position to the initial shown above it; only positions that begin a new initial
     * have an entry.
     */
    private SparseArrayCompat<String> mIndexes;

    ActivitiesListAdapter(Context context, ServicesFragment callback) {
        this.context = context;
        this.callback = callback;
        mContents = new ArrayList<>();
        mIndexes = new SparseArrayCompat<>();
    }

    /**
     * The list stays empty until this runs, because the constructor leaves both collections empty.
     * It must be called again whenever the fragment's activities change.
     */
    public void update() {
        mContents.clear();
        mIndexes.clear();

        ArrayList<ArgoParser.Activity> activities = getActivities();
        if(activities != null) {
            for(ArgoParser.Activity a : activities) {
                String subject = a.getSubject();
                // Duplicates are removed by exact, case-sensitive string equality, so differently
                // cased names stay as separate rows.
                if(!mContents.contains(subject))
                    mContents.add(subject);
            }
        }

        // Headers are placed only where the initial differs from the previous row, so this sort
        // must come first or letters would repeat.
        Collections.sort(mContents, String.CASE_INSENSITIVE_ORDER);

        String cur = null;
        for (int i = 0; i < mContents.size(); i++) {
            // Initials are compared in lower case, so for sorted rows "Art", "biology",
            // "Chemistry", "chem lab" the headers are A at 0, B at 1 and C at 2, and row 3 gets
            // none.
            String key = mContents.get(i).substring(0, 1).toLowerCase();
            if(cur == null || !cur.equals(key)) {
                mIndexes.put(i, key.toUpperCase());
                cur = key;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.classeviva_lr_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String title = mContents.get(position);
        // Null for rows that do not start a letter group.
        final String key = mIndexes.get(position);
        holder.tvTitle.setText(title);
        holder.tvIndex.setVisibility(key != null ? View.VISIBLE : View.GONE);
        // Rows are recycled, so visibility and text are both reset on every bind instead of only
        // being set when a header exists.
        holder.tvIndex.setText(key != null ? key : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivities(title);
            }
        });
        holder.vDivider.setVisibility(position + 1 >= getItemCount() ? View.GONE : View.VISIBLE);
    }

    /**
     * Activities are read fresh at click time rather than kept from update(). A null list shows an
     * error toast, and the filter matches the subject with case-sensitive equals.
     */
    private void showActivities(String subject) {
        ArrayList<ArgoParser.Activity> mActivities = getActivities();
        if(mActivities == null)
            Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
        else {
            ArrayList<ArgoParser.Activity> subjectActivities = new ArrayList<>();
            for (ArgoParser.Activity a : mActivities) {
                if(a.getSubject().equals(subject))
                    subjectActivities.add(a);
            }
            Bundle bundle = new Bundle();
            bundle.putString("key_subject", subject);
            bundle.putParcelableArrayList("key_activities", subjectActivities);
            Intent intent = new Intent(context, ActivitiesDialog.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return (mContents != null ? mContents.size() : 0);
    }

    /**
     * With no callback this returns null, which update() treats as an empty list and
     * showActivities() treats as an error.
     */
    private ArrayList<ArgoParser.Activity> getActivities() {
        return (callback != null ? callback.getActivities() : null);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvIndex;
        private View vDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvIndex = (TextView) itemView.findViewById(R.id.tvIndex);
            vDivider = itemView.findViewById(R.id.vDivider);
        }
    }

}

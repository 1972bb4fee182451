/*
 * Lists the callback's subjects and marks each place where the first letter of the title changes
 * with an uppercase index letter beside that row. update walks the list once, records those
 * positions in mIndexes and then redraws. onBindViewHolder only looks positions up, so update must
 * run after every change to the subject list, or the letters land on the wrong rows. Tapping a row
 * fetches that subject's activities through ClasseVivaApi behind a loading dialog, then opens
 * ClassevivaActivitiesDialog with them.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.Apis.ClasseViva.ClasseVivaApi;
import zalbevik.android.gradehelper.Apis.ClasseViva.ClasseVivaParser;
import zalbevik.android.gradehelper.Apis.ClasseViva.Dialogs.ClassevivaActivitiesDialog;
import zalbevik.android.gradehelper.Apis.ClasseViva.ServicesFragment;
import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.R;

import java.util.ArrayList;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.ViewHolder> {
    private Context context;
    private ClasseVivaApi service;
    private ServicesFragment callback;
    /**
     * Maps a list position to the index letter shown on that row; positions absent from the map
     * get no letter.
     */
    private SparseArrayCompat<String> mIndexes;

    public SubjectListAdapter(Context context, ClasseVivaApi service, ServicesFragment callback) {
        super();
        this.context = context;
        this.service = service;
        this.callback = callback;

        mIndexes = new SparseArrayCompat<>();
    }

    void update() {
        mIndexes.clear();
        String cur = null;

        final ArrayList<ClasseVivaParser.Subject> items = getSubjects();
        for (int i = 0; items != null && i < items.size() ; i++) {
            final ClasseVivaParser.Subject item = items.get(i);
            // Compares lowercased first characters, so "arte" and "Arte" share one group. Each
            // title must be non-null and at least one character long, or this line throws.
            String key = item.getTitle().substring(0, 1).toLowerCase();

            // Only changes of letter are recorded, so the letters read as alphabetical headers
            // when the list is sorted by title. For example, Arte, Biologia, Chimica, Chimica
            // Organica gives {0:"A", 1:"B", 2:"C"}, with no letter at position 3.
            if (cur == null || !cur.equals(key)) {
                mIndexes.put(i, key.toUpperCase());
                cur = key;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.classeviva_lr_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ClasseVivaParser.Subject item = null;
        // A failed lookup is swallowed and leaves item null, so the row keeps its previous views.
        try {
            ArrayList<ClasseVivaParser.Subject> subjects = getSubjects();
            if (subjects != null) item = getSubjects().get(position);
        } catch (Exception ex) { }

        if (item != null) {
            final String id = item.getId();
            final String authorId = item.getAuthorId();
            final String subject = item.getTitle();

            final String key = mIndexes.get(position);

            holder.tvTitle.setText(item.getTitle());
            // The index view is hidden when the position has no map entry, so a recycled row does
            // not keep a letter from another position.
            holder.tvIndex.setVisibility(key != null ? View.VISIBLE : View.GONE);
            holder.tvIndex.setText(key != null ? key : "");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActivities(id, authorId, subject);
                }
            });

            // The last row gets no divider, because position + 1 equals the size there.
            holder.vDivider.setVisibility(position + 1 < getSubjects().size() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return getSubjects() != null ? getSubjects().size() : 0;
    }

    private ArrayList<ClasseVivaParser.Subject> getSubjects() {
        ArrayList<ClasseVivaParser.Subject> subjects = null;

        if (callback != null) subjects = callback.getSubjects();

        return subjects;
    }

    /**
     * Does nothing without a service; otherwise it keeps a loading dialog up until the activities
     * arrive.
     */
    private void showActivities(String id, String authorId, final String subject) {
        if (service != null) {
            final MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .content(R.string.label_loading)
                    .progress(true, 0)
                    .show();

            service.getActivities(id, authorId, new OnPostExecuteCallback<ArrayList<ClasseVivaParser.Activity>>() {
                @Override
                public void onPostExecute(int code, ArrayList<ClasseVivaParser.Activity> result) {
                    // The result code is not checked: the activity is started with whatever list
                    // arrived, which may be null.
                    dialog.dismiss();
                    Bundle args = new Bundle();
                    // The subject title is passed under key_subject and the activity list under
                    // key_activities.
                    args.putString("key_subject", subject);
                    args.putParcelableArrayList("key_activities", result);

                    Intent i = new Intent(context, ClassevivaActivitiesDialog.class);
                    i.putExtras(args);
                    context.startActivity(i);
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvIndex;
        private View vDivider;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvIndex = (TextView) itemView.findViewById(R.id.tvIndex);
            vDivider = itemView.findViewById(R.id.vDivider);
        }
    }
}

/*
 * Shows a plain list of ClasseViva lessons for one subject. The lessons come as a parcelable list
 * in the intent extras and the title from the subject extra. The list is a RecyclerView built in
 * code. Its adapter uses the platform two-line item, with the lesson argument on top and the date
 * and author below. Missing extras give an empty title and an empty list rather than an error.
 */
package zalbevik.android.gradehelper.api.classeviva.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalbevik.android.gradehelper.api.classeviva.ClasseVivaParser;
import zalbevik.android.gradehelper.utilities.ThemeUtils;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Lists the lessons of one subject ("key_subject") given as ClasseViva activities
 * ("key_activities"), as ActivitiesFragment opens it; the Argo counterpart is
 * api.argo.dialog.ActivitiesDialog.
 */
public class ActivitiesDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window is created with it.
        ThemeUtils.INSTANCE.applyTheme(this);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The list is null when there are no extras or no key_activities entry.
        final ArrayList<ClasseVivaParser.Activity> activities = extras != null ? extras.<ClasseVivaParser.Activity>getParcelableArrayList("key_activities") : null;
        setTitle(extras != null && extras.getString("key_subject") != null ? extras.getString("key_subject") : "");

        // No layout file is used; the list itself is the content view.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The list is never null here, because the count is zero when it is null.
                ClasseVivaParser.Activity activity = activities.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(activity.getLessonArg());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(
                        DateFormat.getDateInstance(DateFormat.MEDIUM).format(activity.getDate()) + " · " + activity.getAuthor());
            }

            @Override
            public int getItemCount() {
                // A null list reports zero rows, so no row is bound.
                return activities != null ? activities.size() : 0;
            }
        });
        setContentView(list);
    }
}

/*
 * Shows a list of lesson activities handed over by the launching Intent as a full screen with a
 * toolbar. onCreate reads the parcelable list stored under "key_activities" and the title stored
 * under "key_subject". It then attaches the inner adapter to a RecyclerView. The adapter reads the
 * activity's activities field directly, so that field is state shared between the two: it is set
 * once in onCreate before the adapter exists. If the list extra is missing, the screen shows an
 * error toast and closes before the toolbar or list are set up.
 */
package zalbevik.android.gradehelper.api.argo.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Apis.Argo.ArgoParser;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivitiesDialog extends AppCompatActivity {

    /**
     * Assigned once in onCreate from the Intent extras; the adapter uses it for both the row count
     * and the row contents.
     */
    private ArrayList<ArgoParser.Activity> activities;
    private ActivitiesAdapter adapter;

    /**
     * Returns null when there is no Intent, no extras bundle or no list under "key_activities";
     * onCreate treats null as an error and closes the screen.
     */
    private ArrayList<ArgoParser.Activity> getActivities(){
        Intent intent = getIntent();
        if(intent == null) return null;
        Bundle bundle = intent.getExtras();
        if(bundle == null) return null;
        return bundle.getParcelableArrayList("key_activities");
    }

    /**
     * Uses the same lookup chain as getActivities; a null result becomes an empty toolbar title.
     */
    private String getSubject(){
        Intent intent = getIntent();
        if(intent == null) return null;
        Bundle bundle = intent.getExtras();
        if(bundle == null) return null;
        return bundle.getString("key_subject");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.INSTANCE.applyTheme(this);
        setContentView(R.layout.activity_classeviva_activities_dialog);

        activities = getActivities();
        // The return is needed because finish() only schedules the close, so without it the rest
        // of onCreate would still run.
        if(activities == null){
            Toast.makeText(this,R.string.message_error,Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it.
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if(ab != null){
            String title = getSubject();
            ab.setTitle((title != null) ? title : "");
            // The up arrow reports android.R.id.home, which onOptionsItemSelected turns into
            // finish().
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // setStatusBarColor only exists from API 21, and the window must be flagged to draw system
        // bar backgrounds for the color to show.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            int color = ColorManager.Theme.getColorPrimary(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }

        adapter = new ActivitiesAdapter();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The list never changes size after onCreate, so the adapter's contents cannot resize the
        // RecyclerView.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen instead of navigating to a parent; every other item falls
        // through to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class ActivitiesAdapter extends RecyclerView.Adapter<ActivitiesAdapter.ActivityViewHolder> {


        /**
         * Formats dates as day number plus short month, for example 5 Mar, in the resources'
         * configured locale.
         */
        private final SimpleDateFormat dateFormat;

        public ActivitiesAdapter() {
            dateFormat = new SimpleDateFormat("d MMM", getResources().getConfiguration().locale);
        }

        @Override
        public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.classeviva_lr_notice, parent, false);
            return new ActivityViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ActivityViewHolder holder, int position) {

            // A failed lookup, such as an index outside the list, leaves activity null, and the
            // holder's views are then left as they were.
            ArgoParser.Activity activity = null;
            try {
                if(activities != null) activity = activities.get(position);
            } catch (Exception ignored) {}

            if(activity == null) return;

            Date date = activity.getDate();
            holder.titleView.setText(activity.getTitle());
            // A missing date is shown as "-".
            holder.subtitleView.setText((date == null) ? "-" : dateFormat.format(date));

        }

        @Override
        public int getItemCount() {
            return (activities != null) ? activities.size() : 0;
        }

        /**
         * The icon and the hidden attachment view are the same for every row, so they are set once
         * here and onBindViewHolder only updates the two texts.
         */
        public class ActivityViewHolder extends RecyclerView.ViewHolder{

            TextView titleView, subtitleView;
            ImageView iconView;

            public ActivityViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tvTitle);
                subtitleView = view.findViewById(R.id.tvSubtitle);
                iconView = view.findViewById(R.id.ivIcon);
                iconView.setImageResource(R.drawable.ic_clipboard_outline_grey600);

                View ivAttach = view.findViewById(R.id.ivAttach);
                ivAttach.setVisibility(View.GONE);
            }
        }
    }

}

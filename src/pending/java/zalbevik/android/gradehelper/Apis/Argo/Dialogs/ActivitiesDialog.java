/*
 * Shows a full-screen list of activities passed in through the launching Intent, titled with a
 * subject name. onCreate reads the parcelable list once into mActivities. If the list is absent,
 * it shows an error toast and closes. Otherwise it sets up the toolbar with a close icon, tints
 * the status bar on newer platforms and attaches the inner adapter. The adapter reads mActivities
 * on every bind and shows each activity's title and its date as day plus short month.
 */
package zalbevik.android.gradehelper.Apis.Argo.Dialogs;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zalbevik.android.gradehelper.Apis.Argo.ArgoParser;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.Utilities.ThemeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivitiesDialog extends AppCompatActivity {
    /**
     * Read once in onCreate and never replaced; null means the extras had no list. The adapter
     * reads this field directly instead of holding its own copy.
     */
    private ArrayList<ArgoParser.Activity> mActivities;
    private ListAdapter mListAdapter;

    /**
     * Extra keys a caller must use: the list goes under KEY_ACTIVITIES as a parcelable ArrayList
     * and the title under KEY_SUBJECT as a String.
     */
    public static final String KEY_ACTIVITIES = "key_activities";
    public static final String KEY_SUBJECT = "key_subject";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.activity_classeviva_activities_dialog);

        mActivities = getActivities();

        // finish() does not return from onCreate, so the else branch is what keeps the toolbar and
        // list from being set up on an activity that is closing. An empty list is not an error and
        // simply shows no rows.
        if(mActivities == null) {
            Toast.makeText(this, R.string.message_error, Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar toolbarActionBar = getSupportActionBar();
            if (toolbarActionBar != null) {
                String subject = getSubject();
                // A missing subject becomes an empty string, so the bar shows a blank title.
                if (subject == null) subject = "";
                toolbarActionBar.setTitle(subject);
                toolbarActionBar.setDisplayHomeAsUpEnabled(true);
                toolbarActionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            }

            // Setting the status bar colour needs the system-bar-background flag and API 21 or
            // later; older devices keep the theme's default bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusColor = ColorManager.Theme.getColorPrimaryDark(this);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(statusColor);
            }

            mListAdapter = new ListAdapter();
            RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerView);
            rv.setHasFixedSize(true);
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(mListAdapter);
        }
    }

    /**
     * Returns null when there is no Intent, no extras, or no string under KEY_SUBJECT.
     */
    private String getSubject(){
        String subject = null;
        Intent intent = getIntent();

        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                subject = bundle.getString(KEY_SUBJECT);
            }
        }

        return subject;
    }

    /**
     * Returns null in the same missing cases as getSubject; onCreate treats null as the error
     * case.
     */
    private ArrayList<ArgoParser.Activity> getActivities() {
        ArrayList<ArgoParser.Activity> activities = null;

        Intent data = getIntent();
        if(data != null) {
            Bundle bundle = data.getExtras();
            if(bundle != null) activities = bundle.getParcelableArrayList(KEY_ACTIVITIES);
        }

        return activities;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The home button is drawn as a close icon, so it finishes the activity instead of
            // navigating up.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder>{
        private final SimpleDateFormat format;

        ListAdapter(){
            // Uses the configuration locale so month names follow the device language; for
            // example, the fifth of March formats as "5 Mar" in an English locale.
            format = new SimpleDateFormat("d MMM", getResources().getConfiguration().locale);
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView tvTitle;
            TextView tvSubtitle;
            ImageView ivIcon;

            public ViewHolder(View itemView) {
                super(itemView);

                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                // Every row shows the same icon, so it is set once per holder rather than on each
                // bind.
                ivIcon.setImageResource(R.drawable.ic_clipboard_outline_grey600);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.classeviva_lr_notice, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            ArgoParser.Activity item = null;
            // If the lookup throws, item stays null and the holder keeps whatever it last showed.
            try {
                if(mActivities != null)
                    item = mActivities.get(position);
            }catch (Exception ignored){}

            if(item != null) {
                Date date = item.getDate();
                holder.tvTitle.setText(item.getTitle());
                // A null date shows "-" in place of the formatted day and month.
                holder.tvSubtitle.setText(date != null ? format.format(date) : "-");
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when no list was supplied.
            return (mActivities != null) ? mActivities.size() : 0;
        }
    }
}

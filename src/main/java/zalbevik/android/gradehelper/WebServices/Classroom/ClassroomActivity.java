/*
 * Shows the members of one classroom and lets the user leave it. onCreate reads the "name" and
 * "class_id" extras, sets the title, then asks GroupsApi for that classroom's info and fills the
 * list from the ArrayList of Bundles the callback delivers, one row per member with username and
 * id. The request and the quit button's listener are both set up only when stored credentials
 * load, so without credentials the list stays empty and the button does nothing. Quitting sends a
 * quit request for the same class id and closes the screen once the callback reports result code
 * 0.
 */
package zalbevik.android.gradehelper.WebServices.Classroom;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.WebApi.Credentials;
import zalbevik.android.gradehelper.WebApi.CredentialsManager;
import zalbevik.android.gradehelper.WebApi.GroupsApi;
import zalbevik.android.gradehelper.WebApi.Interfaces.OnPostRequestListener;
import zalbevik.android.gradehelper.WebApi.NetworkManager;

import java.util.ArrayList;

public class ClassroomActivity extends AppCompatActivity {

    private String mName, mClassId;

    private ListView listView;
    private TextView tvTitle;
    private Button btQuit;

    private Credentials credentials;
    private NetworkManager networkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom);
        // Must run before tvTitle is used below, because it is where the views are looked up.
        setupActivity();

        // ClassroomDialogFragment always supplies both keys; the empty-string defaults cover a
        // launch that lacks them.
        Bundle extras = getIntent().getExtras();
        mName = extras.getString("name", "");
        mClassId = extras.getString("class_id", "");
        tvTitle.setText(mName);

        networkManager = new NetworkManager(this);
        credentials = Credentials.init(new CredentialsManager(this));
        if (credentials != null) {
            // Captured here because inside the anonymous listener "this" refers to the listener,
            // not the activity.
            final Context context = this;
            GroupsApi
                    .init(
                            networkManager,
                            credentials
                    )
                    .requestClassroomInfo(
                            mClassId,
                            new OnPostRequestListener() {
                                @Override
                                public void onPostRequestListener(int resultCode, Object data) {
                                    // Any other payload leaves the list without an adapter; the
                                    // cast assumes every element is a Bundle with "username" and
                                    // "id" keys.
                                    if (data instanceof ArrayList) {
                                        listView.setAdapter(new ListViewAdapter(
                                                context, (ArrayList<Bundle>) data
                                        ));
                                    }
                                }
                            }
                    );

            btQuit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quitClassroom();
                }
            });
        }
    }

    private void quitClassroom() {
        if (credentials != null) {
            GroupsApi
                    .init(
                            networkManager,
                            credentials
                    )
                    .quitClassroom(
                            mClassId,
                            new OnPostRequestListener() {
                                @Override
                                public void onPostRequestListener(int resultCode, Object data) {
                                    // Any non-zero result keeps the screen open.
                                    if (resultCode == 0) {
                                        finish();
                                    }
                                }
                            }
                    );
        }
    }

    private void setupActivity() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Window.setStatusBarColor only exists from API 21 (LOLLIPOP), so older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Status bar uses the primary color darkened to 80%
            int color = getResources().getColor(R.color.colorPrimary);
            // Each channel is scaled and truncated while alpha is kept, e.g. a red of 63 becomes
            // (int) 50.4 = 50.
            int colorDark = Color.argb(
                    Color.alpha(color),
                    (int) (Color.red(color) * 0.8),
                    (int) (Color.green(color) * 0.8),
                    (int) (Color.blue(color) * 0.8)
            );
            // Without this flag the window does not draw the status bar background, so the color
            // set next would not show.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(colorDark);
        }

        listView = (ListView) findViewById(R.id.listView);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btQuit = (Button) findViewById(R.id.btQuit);
    }

    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list show after
     * the adapter is refreshed.
     */
    private static class ListViewAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<Bundle> mContents;

        public ListViewAdapter(
                Context context, ArrayList<Bundle> contents){
            this.mContext = context;
            this.mContents = contents;
        }

        @Override
        public int getCount() {
            return mContents.size();
        }

        @Override
        public Object getItem(int position) {
            return mContents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The inflater is fetched once, on the first row drawn, and reused afterwards.
            if(mInflater == null)
                mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Recycled rows are reused; both text fields are overwritten below, so no stale member
            // data stays visible.
            if(convertView == null)
                convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);

            TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
            text1.setText(mContents.get(position).getString("username", ""));

            TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
            // A Bundle without "id" shows "User id: " with nothing after it.
            text2.setText(String.format("User id: %s", mContents.get(position).getString("id", "")));

            return convertView;
        }
    }

}

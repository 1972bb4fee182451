/*
 * Form for creating a classroom: the user enters a name and adds members one identifier at a time.
 * addUser rejects an entry already listed, otherwise asks AccountApi to resolve the identifier
 * using the stored identifier and password, and appends the first Bundle returned to the adapter.
 * createClassroom requires a non-empty name, collects the "username" of each added Bundle and
 * sends the name and usernames to GroupsApi, closing the screen on result code 0. Both requests
 * are made only when stored credentials loaded; otherwise the buttons do nothing.
 */
package zalbevik.android.gradehelper.WebServices.Classroom;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.WebApi.AccountApi;
import zalbevik.android.gradehelper.WebApi.Credentials;
import zalbevik.android.gradehelper.WebApi.CredentialsManager;
import zalbevik.android.gradehelper.WebApi.GroupsApi;
import zalbevik.android.gradehelper.WebApi.Interfaces.OnPostRequestListener;
import zalbevik.android.gradehelper.WebApi.NetworkManager;

import java.util.ArrayList;

public class CreateClassroomActivity extends AppCompatActivity {

    private Button btAddUser, btNext;
    private EditText etClassroom, etAddUser;
    private ListView listView;

    private ListViewAdapter mAdapter;

    private Credentials credentials;
    private NetworkManager networkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_classroom);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        networkManager = new NetworkManager(this);
        // May be null, which is why each request below checks it first.
        credentials = Credentials.init(new CredentialsManager(this));

        etClassroom = (EditText) findViewById(R.id.etClassroom);
        etAddUser = (EditText) findViewById(R.id.etAddUser);
        btAddUser = (Button) findViewById(R.id.btAddUser);
        btNext = (Button) findViewById(R.id.btNext);
        listView = (ListView) findViewById(R.id.listView);

        // The adapter starts on an empty mutable list; addObject grows it and getContents hands
        // the same list to createClassroom.
        mAdapter = new ListViewAdapter(this, new ArrayList<Bundle>());
        listView.setAdapter(mAdapter);

        btAddUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addUser();
            }
        });

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createClassroom();
            }
        });
    }

    private void addUser() {
        String userIdentifier = etAddUser.getText().toString();
        // The check is an exact, case-sensitive comparison of the typed text with each listed
        // Bundle's "username", so "Ann" and "ann" count as different.
        if (mAdapter.contains(userIdentifier)){
            networkManager.showMessage("User is already in the list");
        } else if (this.credentials != null) {
            AccountApi
                    .init(
                            networkManager
                    )
                    .requestUserId(
                            this.credentials.getIdentifier(),
                            this.credentials.getPassword(),
                            userIdentifier,
                            new OnPostRequestListener() {
                                @Override
                                public void onPostRequestListener(int resultCode, Object data) {
                                    // Only element 0 of the returned list is added; a payload that
                                    // is not an ArrayList adds nothing.
                                    if (data instanceof ArrayList) {
                                        Bundle object = ((ArrayList<Bundle>) data).get(0);
                                        mAdapter.addObject(object);
                                    }
                                }
                            }
                    );
        }
    }

    private void createClassroom() {
        String name = etClassroom.getText().toString();
        // Only an empty name is rejected; a name of spaces passes.
        if (name.isEmpty()) {
            networkManager.showMessage("Please enter a name for your classroom");
        } else {
            ArrayList<Bundle> contents = this.mAdapter.getContents();
            // Sized to the number of rows, but Bundles without "username" are skipped, so members
            // can end up shorter, e.g. 3 rows with one lacking the key give 2 members.
            ArrayList<String> members = new ArrayList<>(contents.size());
            for (Bundle bundle : contents) {
                if (bundle.containsKey("username"))
                    members.add(bundle.getString("username"));
            }
            if (credentials != null) {
                GroupsApi
                        .init(
                                networkManager,
                                credentials
                        )
                        .createClassroom(
                                name,
                                members,
                                new OnPostRequestListener() {
                                    @Override
                                    public void onPostRequestListener(int resultCode, Object data) {
                                        // A non-zero result keeps the form open so the user can
                                        // retry.
                                        if (resultCode == 0) {
                                            finish();
                                        }
                                    }
                                }
                        );
            }
        }
    }

    /**
     * Mutable adapter: unlike the read-only adapters in the other classroom screens, it supports
     * adding rows and checking for usernames.
     */
    private static class ListViewAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<Bundle> mContents;

        public ListViewAdapter(
                Context context, @NonNull ArrayList<Bundle> contents){
            this.mContext = context;
            this.mContents = contents;
        }

        public void addObject(Bundle object) {
            // The ListView is told to redraw even when nothing was added.
            if (this.mContents != null)
                this.mContents.add(object);
            notifyDataSetChanged();
        }

        public boolean contains(String username) {
            if (mContents != null) {
                for (Bundle bundle : mContents) {
                    // A row without "username" compares as "", so an empty entry matches such a
                    // row.
                    if (bundle.getString("username", "").equals(username))
                        return true;
                }
            }
            return false;
        }

        /**
         * Returns the live list, not a copy.
         */
        public ArrayList<Bundle> getContents() {
            return mContents;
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

            if(mInflater == null)
                mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Recycled rows are reused; text1 is rewritten on every call.
            if(convertView == null)
                convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);

            TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
            // Only the first line is filled; text2 of the two-line layout is never set.
            text1.setText(mContents.get(position).getString("username", ""));

            return convertView;
        }
    }

}

/*
 * Dialog that lists the user's classrooms from an ArrayList of Bundles and opens ClassroomActivity
 * for the tapped one. newInstance stores the list both in a field and in the fragment arguments;
 * onCreateView uses the field when set and otherwise reads the list back from the arguments, which
 * is the case after the system recreates the fragment. Each row shows the classroom name and
 * "Class id: …", and a tap passes that row's "name" and "class_id" as extras, the keys
 * ClassroomActivity reads.
 */
package zalbevik.android.gradehelper.WebServices.Classroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;

import java.util.ArrayList;

public class ClassroomDialogFragment extends DialogFragment {

    private ArrayList<Bundle> mContents;
    private ListViewAdapter mAdapter;

    /**
     * Contents are held in a field and also in arguments, so they are restored after the
     * fragment is recreated.
     */
    public static ClassroomDialogFragment newInstance(ArrayList<Bundle> contents) {
        ClassroomDialogFragment fragment = new ClassroomDialogFragment();
        fragment.setContents(contents);
        Bundle args = new Bundle();
        args.putParcelableArrayList("contents", contents);
        fragment.setArguments(args);
        return fragment;
    }

    private void setContents(ArrayList<Bundle> contents) {
        this.mContents = contents;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.dialog_classroom, container, false);
        ListView listView = (ListView) v.findViewById(R.id.listView);
        // After recreation the fragment is rebuilt through its no-argument constructor, so the
        // field is null while the arguments survive.
        if (mContents == null && getArguments() != null)
            mContents = getArguments().getParcelableArrayList("contents");
        // The adapter shares this same list, so item clicks read the same Bundles that are
        // displayed.
        mAdapter = new ListViewAdapter(getActivity(), mContents);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> adapterView,
                    View view,
                    int position,
                    long id
            ) {
                // Missing keys become empty strings, which ClassroomActivity then uses as its
                // title and class id.
                Bundle extras = new Bundle();
                extras.putString("name", ((Bundle)mAdapter.getItem(position)).getString("name", ""));
                extras.putString("class_id", ((Bundle)mAdapter.getItem(position)).getString("class_id", ""));
                Intent intent = new Intent(getActivity(), ClassroomActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
        // Set on every view creation, so the title also comes back after recreation.
        getDialog().setTitle("Your classrooms");
        return v;
    }

    /**
     * Read-only adapter over the classroom Bundles; positions double as item ids.
     */
    private static class ListViewAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<Bundle> mContents;

        public ListViewAdapter(
                Context context,
                ArrayList<Bundle> contents
        ){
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

            // The inflater is fetched once, on the first row drawn.
            if(mInflater == null)
                mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Recycled rows are reused; both texts are rewritten on every call.
            if(convertView == null)
                convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);

            TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
            text1.setText(mContents.get(position).getString("name", ""));

            TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
            // For a Bundle with class_id "42" the second line reads "Class id: 42".
            text2.setText(String.format("Class id: %s", mContents.get(position).getString("class_id", "")));

            return convertView;
        }
    }

}

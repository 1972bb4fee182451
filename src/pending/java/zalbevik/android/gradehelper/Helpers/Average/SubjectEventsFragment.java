/*
 * Lists the homework for one subject in a RecyclerView, reusing the homework fragment layout with
 * its selection bar hidden. The subject travels in the fragment arguments, and onCreate builds the
 * adapter, which shows an empty-state view whenever its count drops to zero. The adapter reloads
 * on every resume. The public delete, archive and mark-done actions each change the database by
 * the bundle's "Id" and then reload the adapter. Edit and share hand the same bundle to
 * EditActivity or ShareManager.
 */
package zalbevik.android.gradehelper.Helpers.Average;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.EditActivity;
import zalbevik.android.gradehelper.Interfaces.OnAdapterCountChangedListener;
import zalbevik.android.gradehelper.ListAdapters.HomeworkListAdapter;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.ShareApi.ShareManager;

import java.util.ArrayList;
import java.util.Date;

public class SubjectEventsFragment extends Fragment {

    private static final String ARG_SUBJECT = "subject";

    private String mSubject;
    private HomeworkListAdapter mAdapter;
    private View noHomework;

    public SubjectEventsFragment() {

    }

    /**
     * Putting the subject into the arguments is what lets onCreate create the adapter, since
     * onCreate skips creating it when there are no arguments.
     */
    public static SubjectEventsFragment newInstance(String subject) {
        SubjectEventsFragment fragment = new SubjectEventsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SUBJECT, subject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSubject = getArguments().getString(ARG_SUBJECT);
            // The listener refers to noHomework, which is only assigned in onCreateView. This
            // works because the adapter reports counts after the view exists, once setup runs in
            // onResume.
            mAdapter = new HomeworkListAdapter(getActivity(), null, null, new OnAdapterCountChangedListener() {
                @Override
                public void onAdapterCountChanged(int count) {
                    // A count of zero or less shows the empty view, and any positive count hides
                    // it.
                    noHomework.setVisibility(count <= 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made in other screens, such as edits made in
        // EditActivity.
        mAdapter.setup(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_homework, container, false);
        v.findViewById(R.id.selectionBar).setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mAdapter);
        noHomework = v.findViewById(R.id.vEmpty);
        return v;
    }


    /**
     * Each action below reads the row key from the bundle's "Id" int, where a missing key reads as
     * 0. It then calls setup(true) so the list reflects the change at once.
     */
    public void deleteHomework(Bundle item) {
        DatabaseHelper dbh = DatabaseManager.getDefaultHelper(getActivity());
        dbh.deleteHomework(item.getInt("Id"));
        mAdapter.setup(true);
    }

    public void archiveHomework(Bundle item, boolean archive) {
        DatabaseHelper dbh = DatabaseManager.getDefaultHelper(getActivity());
        dbh.archiveHomework(item.getInt("Id"), archive);
        mAdapter.setup(true);
    }

    public void setHomeworkDone(Bundle item, boolean done) {
        DatabaseHelper dbh = DatabaseManager.getDefaultHelper(getActivity());
        // The completion time is stamped as now when the item is marked done, and cleared to null
        // when it is undone.
        dbh.setHomeworkDone(item.getInt("Id"), done, done ? new Date() : null);
        mAdapter.setup(true);
    }

    public void editHomework(Bundle item) {
        Intent i = new Intent(getActivity(), EditActivity.class);
        // This writes "T1" into the caller's own bundle before it is copied into the intent, so
        // the caller's bundle is changed too.
        item.putString("T1", "Homework");
        i.putExtras(item);
        startActivity(i);
    }

    public void shareHomework(Bundle item) {
        ArrayList<Item> items = new ArrayList<>();
        // The bundle is wrapped as a single Homework so that the list-based share call can be
        // reused for one item.
        items.add(new Homework(item));
        ShareManager.shareItems(items, getActivity());
    }
}

/*
 * Lists teachers in a RecyclerView through TeachersListAdapter, shows an empty view when the count
 * is zero, and opens TeacherActivity for the teacher that was tapped. The adapter is created in
 * onCreate with the click and count listeners and is set up again on each resume. When the host is
 * MainActivity, the launch waits until requestAd calls back; any other host starts the activity at
 * once.
 */
package zalbevik.android.gradehelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.adapters.TeachersListAdapter;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.models.Teacher;
import zalbevik.android.gradehelper.teachers.TeacherActivity;
import zalbevik.android.gradehelper.utilities.Fontutils;

public class TeachersFragment extends Fragment {
    private View lEmpty;
    private TeachersListAdapter mListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before the view, so the listeners it receives must not depend on
        // views at this point.
        mListAdapter = new TeachersListAdapter(getActivity(), false, itemClickListener, countListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teachers, container, false);
        // The count listener toggles this view; it is assigned here, so it is null until the view
        // is created.
        lEmpty = v.findViewById(R.id.lEmpty);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mListAdapter);

        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP) {
            ((TextView)v.findViewById(R.id.tvEmpty)).setTypeface(Fontutils.robotoMedium(getActivity()));
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs setup on every resume, so the list reflects any changes made in TeacherActivity.
        mListAdapter.setup(true);
    }

    final OnItemClickListener<Teacher> itemClickListener = new OnItemClickListener<Teacher>() {
        @Override
        public void onItemClick(Teacher item) {
            final Intent intent = new Intent(getActivity(), TeacherActivity.class);
            // The tapped teacher travels to TeacherActivity as extras built by toBundle.
            intent.putExtras(item.toBundle());

            Activity activity = getActivity();

            // Only MainActivity offers requestAd, and the teacher screen is started from its
            // callback; any other host opens it directly.
            if (activity instanceof MainActivity) {
                ((MainActivity)activity).requestAd(new OnPostExecuteListener<Object>() {
                    @Override
                    public void post(Object response) {
                        startActivity(intent);
                    }
                });
            } else {
                startActivity(intent);
            }
        }
    };

    final OnCountChangedListener countListener = new OnCountChangedListener() {
        @Override
        public void onCountChanged(int count) {
            // The empty view is shown only at a count of zero.
            lEmpty.setVisibility((count > 0) ? View.GONE : View.VISIBLE);
        }
    };
}

/*
 * Backs a two-page pager: page 0 lists notices and page 1 lists subjects. Both pages are inflated
 * from the same layout and wired to their own RecyclerView adapter, which is built here with the
 * shared ClasseVivaApi and ServicesFragment. Each page shows a progress bar while the callback's
 * list is null, an empty-state view while the list exists but has no items, and the list
 * otherwise. The owner calls notifyNoticesChanged or notifySubjectsChanged after the callback's
 * data changes; these refresh the inner adapter and reapply the same visibility rules to whichever
 * page views currently exist.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.Apis.ClasseViva.ClasseVivaApi;
import zalbevik.android.gradehelper.Apis.ClasseViva.ClasseVivaParser;
import zalbevik.android.gradehelper.Apis.ClasseViva.ServicesFragment;
import zalbevik.android.gradehelper.R;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ServicesTabAdapter extends PagerAdapter {
    private Context context;
    private NoticeListAdapter mNoticeAdapter;
    private SubjectListAdapter mSubjectAdapter;
    private ServicesFragment callback;

    /**
     * Views of the notices page. They stay null until instantiateItem builds position 0 and are
     * replaced each time that page is rebuilt.
     */
    private MaterialProgressBar pbNotice;
    private View vNoticeEmpty;

    private MaterialProgressBar pbSubject;
    private View vSubjectEmpty;

    public ServicesTabAdapter(Context context, ClasseVivaApi service, ServicesFragment callback) {
        super();

        this.context = context;
        this.callback = callback;

        mNoticeAdapter = new NoticeListAdapter(context, service, callback);
        mSubjectAdapter = new SubjectListAdapter(context, service, callback);
    }

    /**
     * This can run before the page exists: the null checks then skip the view updates, and
     * instantiateItem applies the same rules when the page is built later.
     */
    public void notifyNoticesChanged() {
        mNoticeAdapter.notifyDataSetChanged();
        ArrayList<ClasseVivaParser.Notice> notices = callback.getNotices();

        if (pbNotice != null) {
            pbNotice.setVisibility(notices != null ? View.GONE : View.VISIBLE);
        }

        if (vNoticeEmpty != null) {
            // The empty state shows only when the list has loaded and is empty; a null list leaves
            // it hidden because the progress bar covers that case.
            vNoticeEmpty.setVisibility(notices != null && notices.size() <= 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void notifySubjectsChanged() {
        // Calls update rather than notifyDataSetChanged, so the subject adapter rebuilds its
        // letter headers before it redraws.
        mSubjectAdapter.update();
        ArrayList<ClasseVivaParser.Subject> subjects = callback.getSubjects();

        if (pbSubject != null) {
            pbSubject.setVisibility(subjects != null ? View.GONE : View.VISIBLE);
        }

        if (vSubjectEmpty != null) {
            vSubjectEmpty.setVisibility(subjects != null && subjects.size() <= 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;

        // Any position other than 0 or 1 adds nothing and returns null; getCount keeps positions
        // to those two.
        switch (position) {
            case 0:
                itemView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.classeviva_notice_layout, container, false);

                RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                vNoticeEmpty = itemView.findViewById(R.id.vEmpty);
                pbNotice = (MaterialProgressBar) itemView.findViewById(R.id.progressBar);

                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(mNoticeAdapter);

                ArrayList<ClasseVivaParser.Notice> notices = callback.getNotices();
                pbNotice.setVisibility(notices != null ? View.GONE : View.VISIBLE);
                vNoticeEmpty.setVisibility(notices != null && notices.size() <= 0 ? View.VISIBLE : View.GONE);

                ((TextView)itemView.findViewById(R.id.tvEmpty)).setText(R.string.classeviva_services_no_notices);
                ((ImageView)itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_clipboard_outline_grey400);

                // The inflate call passes false for attaching, so the view is added to the
                // container here explicitly.
                container.addView(itemView);
                break;
            case 1:
                itemView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.classeviva_notice_layout, container, false);

                RecyclerView recyclerViewSubj = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                vSubjectEmpty = itemView.findViewById(R.id.vEmpty);
                pbSubject = (MaterialProgressBar) itemView.findViewById(R.id.progressBar);

                recyclerViewSubj.setHasFixedSize(true);
                recyclerViewSubj.setLayoutManager(new LinearLayoutManager(context));
                recyclerViewSubj.setAdapter(mSubjectAdapter);

                ArrayList<ClasseVivaParser.Subject> subjects = callback.getSubjects();
                pbSubject.setVisibility(subjects != null ? View.GONE : View.VISIBLE);
                vSubjectEmpty.setVisibility(subjects != null && subjects.size() <= 0 ? View.VISIBLE : View.GONE);

                ((TextView)itemView.findViewById(R.id.tvEmpty)).setText(R.string.classeviva_services_no_subjects);
                ((ImageView)itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_school_grey400);

                container.addView(itemView);

                break;
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, since the key object is that view.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 2;
    }
}

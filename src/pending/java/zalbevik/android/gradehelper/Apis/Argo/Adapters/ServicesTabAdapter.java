/*
 * Pager adapter with a single page that hosts the subjects list. The page's RecyclerView uses an
 * ActivitiesListAdapter built once in the constructor. A null activities list from the fragment
 * means loading, so the progress bar shows; an empty list shows the empty-state view.
 * notifyActivitiesChanged() updates the list and the same two views, which exist only after the
 * page has been instantiated.
 */
package zalbevik.android.gradehelper.Apis.Argo.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.Apis.Argo.ArgoParser;
import zalbevik.android.gradehelper.Apis.Argo.ServicesFragment;
import zalbevik.android.gradehelper.R;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ServicesTabAdapter extends PagerAdapter {
    private Context context;
    private ServicesFragment callback;

    private ActivitiesListAdapter mActivitiesAdapter;

    /**
     * Kept from the page so later notifications can toggle them; null until instantiateItem builds
     * page 0.
     */
    private MaterialProgressBar pbSubject;
    private View vSubjectEmpty;

    public ServicesTabAdapter(Context context, ServicesFragment callback) {
        this.context = context;
        this.callback = callback;
        mActivitiesAdapter = new ActivitiesListAdapter(context, callback);
    }

    /**
     * Call whenever the fragment's activities change. The list adapter is updated even before the
     * page exists, and the null checks then skip the missing views.
     */
    public void notifyActivitiesChanged() {
        mActivitiesAdapter.update();
        ArrayList<ArgoParser.Activity> mActivities = callback.getActivities();
        if (pbSubject != null)
            pbSubject.setVisibility(mActivities != null ? View.GONE : View.VISIBLE);
        if (vSubjectEmpty != null)
            vSubjectEmpty.setVisibility(mActivities != null && mActivities.size() <= 0 ?
                    View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view, so that view is also its own key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // getCount() is 1, so only position 0 is built; any other position adds nothing and
        // returns null.
        switch (position) {
            case 0:
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.classeviva_notice_layout, container, false);
                RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerView);
                vSubjectEmpty = view.findViewById(R.id.vEmpty);
                pbSubject = (MaterialProgressBar) view.findViewById(R.id.progressBar);
                rv.setHasFixedSize(true);
                rv.setLayoutManager(new LinearLayoutManager(context));
                rv.setAdapter(mActivitiesAdapter);

                // Applies the same loading and empty rules as notifyActivitiesChanged(), so a page
                // created after the data arrived still shows the right state.
                ArrayList<ArgoParser.Activity> mActivities = callback.getActivities();
                pbSubject.setVisibility(mActivities != null ? View.GONE : View.VISIBLE);
                vSubjectEmpty.setVisibility(mActivities != null && mActivities.size() <= 0 ?
                        View.VISIBLE : View.GONE);

                ((TextView) view.findViewById(R.id.tvEmpty)).setText(R.string.classeviva_services_no_subjects);
                ((ImageView) view.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_school_grey400);
                container.addView(view);
                break;
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 1;
    }
}

/*
 * Backs a RecyclerView of term rows with a fixed pool of mutable Term slots, sized once in the
 * constructor, and shows only the first mLimit of them. With a Service, the pool size and the
 * limit both equal the service's default term count. Otherwise the caller supplies them, and
 * setLimit can change the limit later. setContents and the row dialog's callback copy titles and
 * dates into existing slots rather than replacing them, and getContents hands back the visible
 * prefix.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.app.FragmentManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.Dialogs.TermConfigDialog;
import zalbevik.android.gradehelper.Models.Term;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.MarksUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TermsListAdapter extends RecyclerView.Adapter<TermsListAdapter.ViewHolder> {

    private Context mContext;
    private Service mService;
    private FragmentManager mManager;

    private DateFormat dateFormat;
    private  Locale mLocale;

    /**
     * Bounds how many slots are shown; the constructor, setContents and setLimit each clamp a
     * non-null value to mMaxLimit.
     */
    private Integer mLimit;
    private Integer mMaxLimit;

    private ArrayList<Term> mContents;

    public TermsListAdapter(@NonNull Context context,
                            @Nullable Service service,
                            @Nullable Integer limit,
                            @NonNull Integer maxLimit,
                            @NonNull FragmentManager fm) {
        mContext = context;
        mService = service;
        mManager = fm;

        mLocale = MyApplication.getLocale(mContext);
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, mLocale);

        if (mService != null){
            ArrayList<Term> terms = mService.getTermsDefault();
            // A null term list from the service yields an empty pool and a limit of zero.
            mMaxLimit = terms != null ? terms.size() : 0;
            mLimit = mMaxLimit;
        } else {
            mMaxLimit = maxLimit;
            // For example, limit 5 with maxLimit 3 gives 3.
            mLimit = limit != null ? Math.min(limit, maxLimit) : null;
        }

        mContents = new ArrayList<>();

        // These placeholder Terms have null fields; every later write mutates these same instances
        // in place.
        for (int i = 0; i < mMaxLimit; i++)
            mContents.add(new Term(null, null));
    }

    public void setContents(@NonNull ArrayList<Term> contents) {
        // Copies only as many terms as both lists hold, so extra source terms are dropped and
        // extra slots keep their old values.
        for (int i = 0; i < contents.size() && i < mContents.size(); i++) {
            Term src = contents.get(i);
            Term dest = mContents.get(i);
            dest.setTitle(src.getTitle());
            dest.setStart(src.getStart());
            dest.setEnd(src.getEnd());
        }
        // For example, 2 terms into a pool of 4 sets the limit to 2, which hides rows 3 and 4
        // without clearing them.
        mLimit = Math.min(contents.size(), mMaxLimit);
        notifyDataSetChanged();
    }

    public void setLimit(int limit, boolean notify) {
        // With a service, the limit stays pinned to the service's count and the call only
        // refreshes the view.
        if (mService == null)
            mLimit = Math.min(limit, mMaxLimit);

        if (notify)
            notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lr_term_setup_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Term item = mContents.get(position);

        // The row index is 1-based, so the first row shows 1.
        String index = String.format(mLocale, "%d", (holder.getAdapterPosition() + 1));
        String title = item.getTitle();
        String subtitle;

        // An untitled term falls back to its ordinal position followed by the term label.
        if (title == null || title.isEmpty()) {
            String ordinal = MarksUtils.ordinal(holder.getAdapterPosition() + 1, mLocale);
            String etype = mContext.getString(R.string.label_term);
            title = String.format(mLocale,"%s %s", ordinal, etype);
        }

        // Dates are formatted only for a valid term; any other term shows the "not set" string.
        if (item.isValid()) {
            Date start = item.getStart();
            Date end = item.getEnd();
            String pattern = "%s - %s";
            subtitle = String.format(mLocale, pattern,
                    dateFormat.format(start), dateFormat.format(end));
        } else {
            subtitle = mContext.getString(R.string.term_label_not_set);
        }

        holder.tvIndex.setText(index);
        holder.tvTitle.setText(title);
        holder.tvSubtitle.setText(subtitle);
        // The divider is hidden on the last visible row only.
        holder.vDivider.setVisibility((position + 1) < getItemCount() ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermConfigDialog.createInstance(mContext, item, mManager, new TermConfigDialog.Callback() {
                    @Override
                    public void onTermConfigured(@NonNull Term item) {
                        // Looks up the holder's position when the dialog returns, not the position
                        // captured at bind time.
                        Term dest = mContents.get(holder.getAdapterPosition());
                        dest.setTitle(item.getTitle());
                        dest.setStart(item.getStart());
                        dest.setEnd(item.getEnd());
                        notifyDataSetChanged();
                    }
                }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return Math.min(mContents.size(), mLimit);
    }

    public ArrayList<Term> getContents() {
        // The list is new, but its Term objects are the pool's own, so changes to them show up in
        // the adapter.
        List<Term> subList = mContents.subList(0, Math.min(mLimit, mContents.size()));
        return new ArrayList<>(subList);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvIndex, tvTitle, tvSubtitle;
        View vStart, vEnd, vDivider;

        public ViewHolder(View v) {
            super(v);
            tvIndex = v.findViewById(R.id.tvIndex);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvSubtitle = v.findViewById(R.id.tvSubtitle);
            vStart = v.findViewById(R.id.vStart);
            vEnd = v.findViewById(R.id.vEnd);
            vDivider = v.findViewById(R.id.vDivider);
        }
    }

}

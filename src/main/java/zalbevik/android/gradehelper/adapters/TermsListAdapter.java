package zalbevik.android.gradehelper.adapters;

import androidx.fragment.app.FragmentManager;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.dialogs.TermConfigDialog;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.utilities.MarksUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Display a list of terms that can be set up by the user.
 * <p/>
 * You can use {@link #setContents(ArrayList)} to set terms contents
 * You can get terms contents by calling {@link #getContents()}
 */
public class TermsListAdapter extends RecyclerView.Adapter<TermsListAdapter.ViewHolder> {


    private Context mContext;
    private Service mService;
    private Style mStyle;
    private ArrayList<Term> mContents;
    private Integer mLimit;
    private Integer mMaxLimit;
    private Locale mLocale;
    private FragmentManager mManager;
    private DateFormat dateFormat;



    /**
     * Construct a new TermsListAdapter
     *
     * @param context Application context
     * @param service Service instance
     * @param limit The limit for the number of terms
     * @param maxLimit The maximum number of terms, ignored if service is not null
     * @param fm Fragment manager
     */
    public TermsListAdapter(@NonNull Context context, @Nullable Service service, @Nullable Integer limit, @NonNull Integer maxLimit, @NonNull FragmentManager fm) {
        init(context, service, limit, maxLimit, fm, Style.DEFAULT);
    }
    /**
     * Construct a new TermsListAdapter with custom style
     *
     * @param context Application context
     * @param service Service instance
     * @param limit The limit for the number of terms
     * @param style Custom style of the list
     * @param fm Fragment manager
     * @param maxLimit The maximum number of terms, ignored if service is not null
     * @see #init(Context, Service, Integer, Integer, FragmentManager, Style)
     */
    public TermsListAdapter(@NonNull Context context, @Nullable Service service, @Nullable Integer limit, @NonNull Integer maxLimit, @NonNull FragmentManager fm, @NonNull Style style) {
        init(context, service, limit, maxLimit, fm, style);
    }

    /**
     * Initialize private members
     * @param context Application context
     * @param service Service instance
     * @param limit The limit for the number of terms
     * @param maxLimit The maximum number of terms, ignored if service is not null
     * @param fm Fragment manager
     * @param style Custom style of the list
     */
    private void init(@NonNull Context context, @Nullable Service service, @Nullable Integer limit, @NonNull Integer maxLimit, @NonNull FragmentManager fm, @NonNull Style style) {
        mContext = context;
        mService = service;
        mManager = fm;
        mStyle = style;

        mLocale = MyApplication.getLocale(mContext);
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, mLocale);

        // With a service attached, the slot count and the limit both come from its default terms,
        // so the maxLimit and limit arguments are ignored; a null default list gives zero slots
        // and an empty adapter.
        if (mService != null) {
            ArrayList<Term> terms = mService.getTermsDefault();
            mMaxLimit = (terms != null) ? terms.size() : 0;
            mLimit = mMaxLimit;
        }
        else {
            mMaxLimit = maxLimit;
            // A null limit is stored as null; getItemCount and getContents unbox it, so setLimit
            // or setContents must run before the list is laid out or read.
            mLimit = (limit != null) ? Math.min(limit, maxLimit) : null;
        }

        // One blank Term per slot is created up front and later edited in place, so mContents
        // never changes size after construction and positions beyond mMaxLimit cannot exist.
        mContents = new ArrayList<>();
        for (int i = 0; i < mMaxLimit; i++)
            mContents.add(new Term(null, null));
    }

    /**
     * Sets the contents of the list
     * @param contents The list of terms to set as contents
     */
    public void setContents(@NonNull ArrayList<Term> contents) {
        // Values are copied into the existing slots rather than replacing them; extra input terms
        // beyond the slot count are dropped, and slots past the input keep their old values.
        for (int i = 0; i < contents.size() && i < mContents.size(); i++) {
            Term data = contents.get(i);
            Term term = mContents.get(i);
            term.setTitle(data.getTitle());
            term.setStart(data.getStart());
            term.setEnd(data.getEnd());
        }
        // The limit follows the input size, capped by the slot count: with 5 slots, 3 terms give 3
        // visible rows and 8 terms give 5. This applies even when a service is attached.
        mLimit = Math.min(contents.size(), mMaxLimit);
        notifyDataSetChanged();
    }

    /**
     * Sets the limit for the number of enabled terms
     * @param limit The number of terms to show
     * @param refresh If true, refreshes the adapter
     */
    public void setLimit(int limit, boolean refresh) {
        // Only adapters without a service accept a new limit here; with a service the refresh flag
        // still triggers a redraw.
        if (mService == null)
            mLimit = Math.min(limit, mMaxLimit);

        if (refresh)
            notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holder;
        switch (mStyle) {
            case CONFIG:
                holder = new ViewHolder(inflater.inflate(R.layout.lr_term_setup_config,parent,false));
                break;
            default:
                holder = new ViewHolder(inflater.inflate(R.layout.lr_term_setup,parent,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Term item = mContents.get(position);

        // Index and ordinal title are 1-based: position 0 shows "1" and the ordinal for 1.
        String index = String.format(mLocale, "%d", holder.getAdapterPosition() + 1);

        String title = item.getTitle();
        // An empty or null title falls back to an ordinal label such as the ordinal of the row
        // number followed by the term label.
        if (title == null || title.isEmpty())
            title = String.format(mLocale, "%s %s", MarksUtils.ordinal(holder.getAdapterPosition() + 1, mLocale), mContext.getString(R.string.label_term));

        String subtitle;
        if (item.isValid()) {
            Date start = item.getStart();
            Date end = item.getEnd();
            subtitle = String.format(mLocale, "%s - %s", dateFormat.format(start), dateFormat.format(end));
        }
        else {
            subtitle = mContext.getString(R.string.term_label_not_set);
        }

        holder.tvIndex.setText(index);
        holder.tvTitle.setText(title);
        holder.tvSubtitle.setText(subtitle);

        // The divider is hidden on the last visible row only.
        holder.vDivider.setVisibility((position + 1 < getItemCount()) ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TermConfigDialog.createInstance(mContext, item, mManager, new TermConfigDialog.Callback() {
                    @Override
                    public void onTermConfigured(@NonNull Term term) {
                        // The row is looked up again at callback time instead of reusing the bound
                        // item, because the holder may have been rebound to another position while
                        // the dialog was open.
                        Term nTerm = mContents.get(holder.getAdapterPosition());
                        nTerm.setTitle(term.getTitle());
                        nTerm.setStart(term.getStart());
                        nTerm.setEnd(term.getEnd());
                        notifyDataSetChanged();
                    }
                }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rows never exceed the slot count, even if the limit were larger.
        return Math.min(mContents.size(), mLimit);
    }

    /**
     * Get the enabled terms (not all terms are always used)
     * @return The list of terms
     */
    public ArrayList<Term> getContents() {
        // Returns a new list holding the same Term objects, so edits to those terms change the
        // adapter's slots too.
        List<Term> terms = mContents.subList(0, Math.min(mLimit, mContents.size()));
        return new ArrayList<>(terms);
    }

    /**
     * Views of the chosen row layout; vStart and vEnd are looked up but not used in binding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvTitle;
        TextView tvSubtitle;
        View vStart;
        View vEnd;
        View vDivider;

        public ViewHolder(View v) {
            super(v);

            tvIndex = (TextView) v.findViewById(R.id.tvIndex);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
            vStart = v.findViewById(R.id.vStart);
            vEnd = v.findViewById(R.id.vEnd);
            vDivider = v.findViewById(R.id.vDivider);
        }
    }

    /**
     * DEFAULT and CONFIG only choose which row layout is inflated.
     */
    public enum Style {
        DEFAULT,
        CONFIG
    }
}

/*
 * Lists grades in a RecyclerView, one row per grade, showing its grade text, date, type label, a
 * color tint and a marker for grades synced from a service. setContents stores the list, reports
 * its full size to the count listener and redraws. getItemCount caps the visible rows at an
 * optional limit. Tapping a row passes that Grade to the item click listener.
 */
package zalbevik.android.gradehelper.subjects;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.utilities.gradehelper.GradeHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;

class GradesListAdapter extends RecyclerView.Adapter<GradesListAdapter.ViewHolder> {
    private Context mContext;
    private DateFormat dateFormat;

    private GradeHelper mHelper;
    private OnItemClickListener<Grade> mItemListener;

    private ArrayList<Grade> mContents;
    private OnCountChangedListener mCountListener;

    private boolean mExtraPadding;
    /**
     * Null means no cap; otherwise at most this many rows are shown, taken from the start of the
     * list.
     */
    private Integer mItemLimit;

    /**
     * The date format is built once here from the app locale, so a later locale change is only
     * picked up by a new adapter.
     */
    GradesListAdapter(@NonNull Context context, @Nullable Integer itemLimit, boolean extraPadding) {
        mContext = context;

        mItemLimit = itemLimit;
        mExtraPadding = extraPadding;

        mHelper = MyApplication.getGradeHelper(mContext);

        Locale locale = MyApplication.getLocale(mContext);
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, locale);
    }

    void setContents(@NonNull ArrayList<Grade> contents) {
        mContents = contents;

        if (mCountListener != null)
            mCountListener.onCountChanged(mContents.size());

        notifyDataSetChanged();
    }

    void setOnCountChangedListener(OnCountChangedListener listener) {
        mCountListener = listener;
    }

    void setOnItemClickListener(OnItemClickListener<Grade> listener) {
        mItemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lr_grade_lite, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions come from getItemCount, which is 0 while no list is set, so mContents is
        // non-null here.
        final Grade item = mContents.get(position);

        String grade;
        int color;

        // If converting the stored value throws, including when no GradeHelper was obtained, the
        // grade text falls back to -.
        try {
            grade = mHelper.getGrade(item.getGrade());
        } catch (Exception e) {
            grade = null;
        }

        // Without a helper, the color falls back to dark grey.
        if (mHelper != null)
            color = mHelper.getColor(mContext, item.getGrade());
        else
            color = Color.DKGRAY;

        // Flag 1 marks grades synced from a service
        boolean fromService = item.hasFlag(1);

        holder.tvGrade.setText((grade != null) ? grade : "-");
        holder.tvTitle.setText(dateFormat.format(item.getDate()));

        holder.ivColor.setColorFilter(color);
        holder.ivService.setVisibility(fromService ? View.VISIBLE : View.GONE);

        // Any type other than written, oral or practical shows the generic other label.
        switch (item.getType()) {
            case WRITTEN:
                holder.tvSubtitle.setText(R.string.label_written);
                break;
            case ORAL:
                holder.tvSubtitle.setText(R.string.label_oral);
                break;
            case PRACTICAL:
                holder.tvSubtitle.setText(R.string.label_practical);
                break;
            default:
                holder.tvSubtitle.setText(R.string.label_other);
                break;
        }

        // The listener field is read at click time, so setting it after the rows are bound still
        // takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null)
                    mItemListener.onItemClick(item);
            }
        });

        // 8 dp is converted to pixels for the current screen, for example 16 px at a density of
        // 2.0. Top and bottom padding are set to 0.
        if (mExtraPadding) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, mContext.getResources().getDisplayMetrics());

            holder.itemView.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 12 grades with a limit of 3 show 3 rows; with no limit, all 12 are shown.
        return mContents != null ?
                mItemLimit != null ?
                        Math.min(mContents.size(), mItemLimit) :
                        mContents.size() :
                0;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvSubtitle, tvGrade;
        ImageView ivColor, ivService;

        public ViewHolder(View v) {
            super(v);

            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
            tvGrade = (TextView) v.findViewById(R.id.tvGrade);

            ivColor = (ImageView) v.findViewById(R.id.ivColor);
            ivService = (ImageView) v.findViewById(R.id.ivService);
        }
    }
}

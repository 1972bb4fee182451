/*
 * Lists attendance records from the database in a RecyclerView, grouped by month under header
 * rows. `setup` loads the records newest first, and `generateHeaders` inserts a null placeholder
 * into that same list wherever a new month starts. It also records each placeholder's position and
 * month label in `mHeaders`. `getItemViewType` uses those positions to pick header or row layouts,
 * and `onBindViewHolder` fills rows from each record's "Date", "Hour", "Type" and "Justified"
 * values. `setup` must run, either through `autoSetup` or by the caller, before any data shows;
 * until then the adapter reports zero items.
 */
package zalbevik.android.gradehelper.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.MarksUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.utilities.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Without a service the records come from the default database helper; otherwise they come from
 * the service's own database.
 */
public class AttendanceListAdapter extends RecyclerView.Adapter<AttendanceListAdapter.ViewHolder> {

    private Activity mContext;
    private Service mService;
    private Locale mLocale;
    private OnCountChangedListener mCountListener;

    private SparseArrayCompat<String> mHeaders;
    private OnItemClickListener mClickListener;
    /**
     * Holds the records and also the null header placeholders added by `generateHeaders`, so its
     * indices are adapter positions.
     */
    public ArrayList<Bundle> mContents;

    private SimpleDateFormat dateFormat1;
    private DateFormat dateFormat2;
    private SimpleDateFormat dateFormat3;

    /**
     * Package-private, so `Builder` is the way to create one. Every date format falls back to
     * `Locale.ITALY` when the app returns no locale.
     */
    AttendanceListAdapter(Activity context, Service service, boolean autoSetup, @Nullable OnItemClickListener clickListener, @Nullable OnCountChangedListener countChangedListener) {
        mContext = context;
        mService = service;
        mClickListener = clickListener;

        mCountListener = countChangedListener;
        mLocale = MyApplication.getLocale(mContext);
        dateFormat1 = new SimpleDateFormat("HH:mm", (mLocale != null) ? mLocale : Locale.ITALY);
        dateFormat2 = DateFormat.getDateInstance(DateFormat.FULL, (mLocale != null) ? mLocale : Locale.ITALY);
        dateFormat3 = new SimpleDateFormat("MMMM yyyy", (mLocale != null) ? mLocale : Locale.ITALY);

        if (autoSetup) setup(false);
    }

    /**
     * Rebuilds both the list and the header map, so they always describe the same positions. The
     * count sent to the listener is the size after placeholders are inserted; for example, three
     * records in two months report five. The `refresh` flag decides whether the view is told to
     * redraw.
     */
    public void setup(boolean refresh) {
        DatabaseHelper helper;
        if (mService == null)
            helper = DatabaseManager.getDefaultHelper(mContext);
        else
            helper = mService.getDatabase();

        if (helper != null)
            mContents = helper.getAttendance("date desc");
        else
            mContents = new ArrayList<>();
        mHeaders = generateHeaders(mContents);

        if (mCountListener != null)
            mCountListener.onCountChanged(mContents.size());

        if (refresh) notifyDataSetChanged();
    }

    // Inserts a null placeholder before the first entry of each month and maps its position to the month label
    private SparseArrayCompat<String> generateHeaders(ArrayList<Bundle> list) {
        // Header keys are positions in the list as it is being modified; later insertions only
        // happen after earlier keys, so earlier keys stay valid.
        SparseArrayCompat<String> headers = new SparseArrayCompat<>();
        ListIterator<Bundle> iterator = list.listIterator();
        Integer prev = null;
        while (iterator.hasNext()) {
            String dateString = iterator.next().getString("Date", "");
            Integer month = null;
            try {
                // Reads characters 5–6 of the Date string as the month number. A short or
                // non-numeric string leaves `month` null, and that entry is skipped without
                // changing `prev`.
                month = Integer.parseInt(dateString.substring(5, 7));
            } catch (Exception ignored) {
            }
            if (month == null || month < 1 || month > 12) continue;

            // For example, records in months 5, 5 and 4 become [null, r1, r2, null, r3], with
            // headers at positions 0 and 3.
            if (prev == null || month.intValue() != prev.intValue()) {
                // Steps back over the current record so `add` puts the null before it; the cursor
                // then sits between the null and the record.
                iterator.previous();
                iterator.add(null);

                Date date = null;
                try {
                    date = DateUtils.getSQLDateFormat().parse(dateString);
                } catch (ParseException ignored) {
                }

                if (date != null)
                    headers.put(iterator.previousIndex(), dateFormat3.format(date));
                else {
                    // No label could be made, so the placeholder is taken out again.
                    iterator.previous();
                    iterator.remove();
                }

                // Moves past the current record again so the loop does not visit it twice. This
                // applies whether or not the placeholder was kept.
                iterator.next();
            }

            // `prev` is updated even when no label could be made, so the rest of that month gets
            // no header.
            prev = month;
        }

        return headers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View v;
        // View type 0 is a record row and 1 is a month header, matching `getItemViewType`; any
        // other type yields a null holder.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_attendance, parent, false);
                holder = new RowViewHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_attendance_header, parent, false);
                holder = new HeaderViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof RowViewHolder) {
            final Bundle item = mContents.get(position);

            Date date = null;
            try {
                date = DateUtils.getSQLDateFormat().parse(item.getString("Date"));
            } catch (ParseException e) {
            }
            // An unparseable or missing date shows "-" for both the day and the time.
            String day = date != null ? StringUtils.capitalize(dateFormat2.format(date), false, true) : "-";
            String hour = date != null ? dateFormat1.format(date) : "-";

            Integer hour_n = null;
            try {
                hour_n = Integer.parseInt(item.getString("Hour", ""));
            } catch (Exception ignored) {
            }

            String type = item.getString("Type", "");
            // Dark grey and a "-" badge remain for any type other than the three handled below.
            Integer color = 0xFF444444;
            String typeExtra = null;
            String hourDescription = "";
            switch (type) {
                case "Assenza":
                    try {
                        typeExtra = mContext.getString(R.string.label_absence).substring(0, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hourDescription = mContext.getString(R.string.label_all_day);
                    color = mContext.getResources().getColor(R.color.bad);
                    break;
                case "Ritardo":
                    try {
                        typeExtra = mContext.getString(R.string.label_delay).substring(0, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The ordinal-hour wording is used only with a service and a numeric "Hour";
                    // otherwise the text shows the clock time taken from the date.
                    if (mService != null && hour_n != null)
                        hourDescription = String.format(mContext.getString(R.string.attendance_row_hour_format), MarksUtils.ordinal(hour_n, ((mLocale != null) ? mLocale : Locale.ITALY)));
                    else
                        hourDescription = StringUtils.capitalize(String.format("%s: %s", mContext.getString(R.string.label_hour), hour), false, false);
                    color = mContext.getResources().getColor(R.color.other);
                    break;
                case "Uscita anticipata":
                    try {
                        typeExtra = mContext.getString(R.string.label_early_exit).substring(0, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mService != null && hour_n != null)
                        hourDescription = String.format(mContext.getString(R.string.attendance_row_hour_format), MarksUtils.ordinal(hour_n, ((mLocale != null) ? mLocale : Locale.ITALY)));
                    else
                        hourDescription = StringUtils.capitalize(String.format("%s: %s", mContext.getString(R.string.label_hour), hour), false, false);
                    color = mContext.getResources().getColor(R.color.good);
                    break;
            }

            holder.tvDate.setText(day);
            // Only a "Justified" value of exactly 1 shows the checked icon; every other value
            // shows the close icon.
            holder.ivJustified.setImageResource((item.getInt("Justified") == 1)
                    ? R.drawable.ic_checkbox_marked_circle_ltgrey
                    : R.drawable.ic_close_circle_primary);

            holder.tvTime.setText(hourDescription);
            holder.tvType.setText((typeExtra != null) ? typeExtra : "-");

            Drawable background = holder.tvType.getBackground();
            if (background != null && background instanceof GradientDrawable) {
                // `mutate` gives this view its own drawable state, so recolouring the badge does
                // not recolour other rows that share the same background.
                GradientDrawable gradientDrawable = (GradientDrawable) holder.tvType.getBackground().mutate();
                gradientDrawable.setColor(color);
            }

            ((RowViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null)
                        mClickListener.onItemClick(item);
                }
            });
            ((RowViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mClickListener != null)
                        mClickListener.onItemLongClick(item);
                    return true;
                }
            });

            // Shows the divider only on the last row before a new month header. On the final
            // position, `getItemViewType` finds no header key and returns 0, so the divider is
            // hidden.
            holder.vDivider.setVisibility(getItemViewType(position + 1) == 1 ? View.VISIBLE : View.GONE);
        } else if (holder instanceof HeaderViewHolder) {
            String header = StringUtils.capitalize(mHeaders.get(position));
            holder.tvHeader.setText((header != null) ? header : "");
            // The first header has no divider above it.
            holder.vDivider.setVisibility((holder.getAdapterPosition() != 0) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mContents != null ? mContents.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return (mHeaders != null && mHeaders.indexOfKey(position) >= 0) ? 1 : 0;
    }

    public ArrayList<Bundle> getContents() {
        return mContents;
    }

    /**
     * Declares every field used by both layouts; each subclass fills only its own, so fields for
     * the other layout stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvDate;
        TextView tvTime;
        TextView tvHeader;
        ImageView ivJustified;
        View vDivider;

        ViewHolder(View v) {
            super(v);
        }
    }

    private class RowViewHolder extends ViewHolder {
        RowViewHolder(View v) {
            super(v);
            tvType = (TextView) v.findViewById(R.id.tvType);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            ivJustified = (ImageView) v.findViewById(R.id.ivJustified);
            vDivider = v.findViewById(R.id.vDivider);
        }
    }

    private class HeaderViewHolder extends ViewHolder {
        HeaderViewHolder(View v) {
            super(v);
            tvHeader = (TextView) v.findViewById(R.id.tvHeader);
            vDivider = v.findViewById(R.id.vDivider);

            // Below API 21 the medium typeface is set in code on the header text.
            if (Build.VERSION.SDK_INT < 21)
                tvHeader.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Bundle args);

        void onItemLongClick(Bundle args);
    }

    public static class Builder {
        private Activity mContext;
        private Service mService;
        private OnItemClickListener mItemClickListener;
        private OnCountChangedListener mCountListener;
        /**
         * Defaults to false, so a built adapter stays empty until `setup` is called.
         */
        private boolean mAutoSetup = false;

        public Builder(Activity context) {
            mContext = context;
        }

        public Builder service(Service service) {
            this.mService = service;
            return this;
        }

        public Builder itemClickListener(OnItemClickListener l) {
            this.mItemClickListener = l;
            return this;
        }

        public Builder autoSetup(boolean b) {
            this.mAutoSetup = b;
            return this;
        }

        public Builder countListener(OnCountChangedListener l) {
            this.mCountListener = l;
            return this;
        }

        public AttendanceListAdapter build() {
            return new AttendanceListAdapter(mContext, mService, mAutoSetup, mItemClickListener, mCountListener);
        }
    }
}

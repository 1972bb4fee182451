/*
 * Shows stored attendance records in a RecyclerView list, newest first, with a month header
 * inserted wherever the month changes. setup() loads the records from the database, then
 * generateHeaders() inserts null placeholders into that same list and maps each placeholder's
 * position to its month text. getItemViewType() uses that map to decide between header and row
 * holders, and onBindViewHolder() fills each row with the formatted date, a type badge, a
 * justified icon and click callbacks. The Builder collects the optional collaborators and calls
 * the constructor.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.MarksUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;

public class AttendanceListAdapter extends RecyclerView.Adapter<AttendanceListAdapter.ViewHolder> {

    /**
     * Used for inflating resources, strings and colors, and for the locale lookup; the header
     * holder also uses it to load a typeface.
     */
    private Activity mContext;
    /**
     * When null, records come from the default database helper, and late arrivals and early exits
     * show the time instead of an ordinal hour.
     */
    private Service mService;
    private OnItemClickListener mClickListener;
    private OnCountChangedListener mCountListener;
    private Locale mLocale;
    /**
     * After setup() this list mixes records with null header placeholders, so its indices match
     * adapter positions directly.
     */
    public ArrayList<Bundle> mContents;
    /**
     * Maps the adapter positions of header placeholders to their "month year" text.
     */
    private SparseArrayCompat<String> mHeaders;

    /**
     * The three formats serve the row time, the full row date and the month header, respectively.
     */
    private SimpleDateFormat dateFormat1;
    private DateFormat dateFormat2;
    private SimpleDateFormat dateFormat3;

    public AttendanceListAdapter(Activity context,
                                  Service service,
                                  boolean autoSetup,
                                  @Nullable OnItemClickListener clickListener,
                                  @Nullable OnCountChangedListener countChangedListener) {
        super();
        mContext = context;
        mService = service;
        mClickListener = clickListener;
        mCountListener = countChangedListener;
        mLocale = MyApplication.getLocale(mContext);
        dateFormat1 = new SimpleDateFormat("HH:mm",
                mLocale != null ? mLocale : Locale.ITALY);
        // Like the other formats, this one falls back to an Italian locale when the app locale is null.
        dateFormat2 = DateFormat.getDateInstance(DateFormat.FULL,
                mLocale != null ? mLocale : Locale.ITALY);
        dateFormat3 = new SimpleDateFormat("MMMM yyyy",
                mLocale != null ? mLocale : Locale.ITALY);
        // Loads without notifying, since no RecyclerView observes the adapter before it is
        // constructed.
        if(autoSetup) setup(false);
    }

    /**
     * Pass refresh as true when the adapter is already attached, so that the list redraws with the
     * reloaded data.
     */
    public void setup(boolean refresh){
        DatabaseHelper db = mService == null ?
                DatabaseManager.getDefaultHelper(mContext) :
                mService.getDatabase();
        if (db != null) {
            // The "date desc" ordering keeps each month's records together, which generateHeaders
            // relies on to emit one header per run of months.
            mContents = db.getAttendance("date desc");
        } else mContents = new ArrayList<>();
        mHeaders = generateHeaders(mContents);
        // The placeholders are already in mContents at this point, so the reported count includes
        // the header entries.
        if (mCountListener != null)
            mCountListener.onCountChanged(mContents.size());
        if (refresh) notifyDataSetChanged();
    }

    /**
     * Modifies items in place, adding a null before the first record of each new month, and
     * returns the positions of those nulls. For example, dates 2020-03-10, 2020-03-02 and
     * 2020-02-28 become [null, A, B, null, C], with headers at 0 and 3.
     */
    private SparseArrayCompat<String> generateHeaders(ArrayList<Bundle> items){
        SparseArrayCompat<String> map = new SparseArrayCompat<>();
        ListIterator<Bundle> li = items.listIterator();
        Integer lastMonth = null;
        // Look for month changes so we can create the headers
        while (li.hasNext()) {
            Bundle bundle = li.next();
            String date = bundle.getString("Date", "");
            Integer month = null;
            try {
                // Reads the two characters at indices 5 and 6 as the month, as in a yyyy-MM-dd
                // string; a short or non-numeric date leaves month null, so that record is skipped
                // and lastMonth is unchanged.
                month = Integer.parseInt(date.substring(5, 7));
            } catch (Exception ignored) {}
            if (month != null && month >= 1 && month <= 12) {
                if(lastMonth == null || month != lastMonth) {
                    // Stepping back puts the cursor before the current record, so add() inserts
                    // the placeholder in front of it rather than after it.
                    li.previous(); // Go back of one element
                    li.add(null); // Add the dummy object
                    // Get the month string
                    Date dtDate = null;
                    try {
                        dtDate = DateUtils.getSQLDateFormat().parse(date);
                    } catch (ParseException ignored) {}
                    if (dtDate != null)
                        map.put(li.previousIndex(), dateFormat3.format(dtDate));
                    // Moves the cursor past the current record again, so the loop's next() does
                    // not revisit it.
                    li.next();
                }
                lastMonth = month;
            }
        }
        return map;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for header positions and 0 for records; onCreateViewHolder switches on these
        // same two values.
        return mHeaders != null &&
                mHeaders.indexOfKey(position) >= 0 ?
                1 : 0;
    }

    @Override
    public int getItemCount() {
        // Counts header placeholders as well as records.
        return mContents != null ? mContents.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        switch (viewType){
            case 0:
                vh = new RowViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_attendance, parent, false));
                break;
            case 1:
                vh = new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_attendance_header, parent, false));
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof RowViewHolder){
            // The Bundle is final so the click listeners created below capture the record bound at
            // this moment.
            final Bundle item = mContents.get(position);

            Date date = null;
            try {
                date = DateUtils.getSQLDateFormat().parse(item.getString("Date"));
            } catch (ParseException ignored) {}
            String sDate;
            if (date != null)
                sDate = StringUtils.capitalize(
                        dateFormat2.format(date),
                        false, true);
            else sDate = "-";
            String sTime;
            if (date != null)
                sTime = dateFormat1.format(date);
            else sTime = "-";


            Integer part = null;
            try {
                // A missing or non-numeric "Hour" leaves part null, which sends the delay and
                // early-exit cases to the time-based description.
                part = Integer.parseInt(item.getString("Hour", ""));
            } catch (Exception ignored) {}

            Integer stringId = null;
            String description = "";
            Integer color = Color.DKGRAY;

            String type = item.getString("Type", "");
            // The stored type text selects the badge label, description and color. Any other value
            // keeps the "-" label, an empty description and dark gray.
            switch (type){
                case "Assenza":
                    stringId = R.string.label_absence_short;
                    description = mContext.getString(R.string.label_all_day);
                    color = mContext.getResources().getColor(R.color.bad);
                    break;
                case "Ritardo":
                    stringId = R.string.label_delay_short;
                    // With a service and a parsed hour, the description shows the ordinal hour in
                    // the hour-format string; otherwise it shows the label followed by the time
                    // taken from the record's date.
                    if (mService != null && part != null)
                        description = String.format(
                                mContext.getString(R.string.attendance_row_hour_format),
                                MarksUtils.ordinal(part,
                                        mLocale != null ? mLocale : Locale.ITALY)
                        );
                    else description = StringUtils.capitalize(
                            String.format("%s: %s",
                                    mContext.getString(R.string.label_hour), sTime),
                            false, false);
                    color = mContext.getResources().getColor(R.color.other);
                    break;
                case "Uscita anticipata":
                    stringId = R.string.label_early_exit_short;
                    if (mService != null && part != null)
                        description = String.format(
                                mContext.getString(R.string.attendance_row_hour_format),
                                MarksUtils.ordinal(part,
                                        mLocale != null ? mLocale : Locale.ITALY));
                    else description = StringUtils.capitalize(
                            String.format("%s: %s",
                                    mContext.getString(R.string.label_hour), sTime),
                            false, false);
                    color = mContext.getResources().getColor(R.color.good);
                    break;
            }

            holder.tvDate.setText(sDate);
            // Only a stored value of 1 counts as justified; any other value shows the close icon.
            holder.ivJustified.setImageResource(item.getInt("Justified") == 1 ?
                    R.drawable.ic_checkbox_marked_circle_ltgrey :
                    R.drawable.ic_close_circle_primary);
            holder.tvTime.setText(description);
            holder.tvType.setText(stringId != null ? mContext.getString(stringId) : "-");
            Drawable tvBackground = holder.tvType.getBackground();
            // mutate() gives this view its own drawable state, so tinting one badge does not
            // recolor others that share the same background resource.
            if (tvBackground != null && tvBackground instanceof GradientDrawable)
                ((GradientDrawable) tvBackground.mutate()).setColor(color);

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

            // A divider closes a row only when the next position is a header; past the last item
            // the map has no key, so the divider is hidden.
            holder.vDivider.setVisibility(
                    getItemViewType(position + 1) == 1 ?
                            View.VISIBLE : View.GONE
            );
        } else if (holder instanceof HeaderViewHolder){
            // The header text is the month name and year produced by dateFormat3 in
            // generateHeaders.
            String header = StringUtils.capitalize(mHeaders.get(position));
            holder.tvHeader.setText(header != null ? header : "");
            // Every header except the first one in the list shows a divider above it.
            holder.vDivider.setVisibility(
                    holder.getAdapterPosition() != 0 ?
                            View.VISIBLE : View.GONE
            );
        }
    }

    /**
     * Returns the live list, including null header placeholders, not a copy.
     */
    public ArrayList<Bundle> getContents() {
        return mContents;
    }

    /**
     * Unset fields stay null and autoSetup defaults to false, so build() returns an empty adapter
     * until setup() is called.
     */
    public static class Builder {

        private Activity mContext;
        private Service mService;
        private OnItemClickListener mItemClickListener;
        private boolean mAutoSetup = false;
        private OnCountChangedListener mCountListener;

        public Builder(Activity context) {
            mContext = context;
        }

        public Builder service(Service service){
            mService = service;
            return this;
        }

        public Builder itemClickListener(OnItemClickListener itemClickListener){
            mItemClickListener = itemClickListener;
            return this;
        }

        public Builder autoSetup(boolean autosetup){
            mAutoSetup = autosetup;
            return this;
        }

        public Builder countListener(OnCountChangedListener countListener){
            mCountListener = countListener;
            return this;
        }

        public AttendanceListAdapter build(){
            return new AttendanceListAdapter(
                    mContext,
                    mService,
                    mAutoSetup,
                    mItemClickListener,
                    mCountListener);
        }

    }

    /**
     * Both callbacks receive the record Bundle of the clicked row; header positions never trigger
     * them.
     */
    public interface OnItemClickListener {

        void onItemClick(Bundle item);
        void onItemLongClick(Bundle item);

    }

    /**
     * One holder type carries the fields of both layouts; each subclass fills only the views its
     * layout has, and the others stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvType;
        TextView tvDate;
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
            // Below API 21 the header text is given the Roboto Medium typeface from Fontutils;
            // newer versions keep the layout's own typeface.
            if (Build.VERSION.SDK_INT < 21)
                tvHeader.setTypeface(Fontutils.robotoMedium(mContext));
        }
    }
}

/*
 * Shows everything recorded for one day as a single list: homework, tests, events and attendance,
 * each group preceded by a header row when it has entries. setup queries the database for mDate
 * and tags each entry Bundle with its content kind under KEY_TYPE. It also appends a synthetic
 * header Bundle before each non-empty group and remembers the header positions in mHeaders.
 * getItemViewType uses those positions to choose header or row layouts, and onBindViewHolder reads
 * different keys for each content kind. refresh and setDate rebuild the list and notify the view,
 * and every rebuild reports the new size to the optional count listener.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Interfaces.OnAdapterCountChangedListener;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CalendarListAdapter_v2 extends RecyclerView.Adapter<CalendarListAdapter_v2.ViewHolder> {

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // PUBLIC VARIABLES
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    public static final int CONTENT_TESTS = 0;
    /**
     * Content kinds stored under KEY_TYPE and passed back through the click listener. The groups
     * are always listed as homework, tests, events, attendance, whatever these numbers are.
     */
    public static final int CONTENT_HOMEWORK = 1;
    public static final int CONTENT_EVENTS = 2;
    public static final int CONTENT_ATTENDANCE = 3;

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // PRIVATE VARIABLES
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    private Context mContext;
    private ArrayList<Bundle> mContents;
    /**
     * Maps subject name to hex color string; it is reloaded on every setup and used for test and
     * homework markers.
     */
    private Bundle mColors;
    private Date mDate;
    /**
     * Indexes in mContents that hold header Bundles; getItemViewType scans this list for every
     * position.
     */
    private ArrayList<Integer> mHeaders;

    /**
     * Added to each entry Bundle by setup. Header Bundles never receive it, but they are bound
     * through the header branch, which never reads it.
     */
    private static final String KEY_TYPE = "KEY_TYPE";

    private OnCalendarItemClickListener mListener;
    private OnAdapterCountChangedListener mCountListener;

    /**
     * Static, so each constructor replaces the format used by every instance, and the most
     * recently constructed adapter's locale wins.
     */
    private static SimpleDateFormat dateFormat;

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // CLASS
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View vRoot;
        public View vColor;
        public TextView tvTitle, tvNote, tvDate;

        public TextView tvHeader;

        public ViewHolder(View v) {
            super(v);
        }
    }

    public static class RowViewHolder extends ViewHolder {

        public RowViewHolder(View v) {
            super(v);

            vRoot = v;

            vColor = v.findViewById(R.id.vColor);

            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvNote = (TextView) v.findViewById(R.id.tvNote);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {

        public HeaderViewHolder(View v) {
            super(v);

            tvHeader = (TextView) v.findViewById(R.id.header);
        }
    }

    public interface OnCalendarItemClickListener {
        void onCalendarItemClick(Bundle bundle, int contentType);
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTOR
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    public CalendarListAdapter_v2(Context context, Date date, boolean setup, @Nullable OnAdapterCountChangedListener listener) {
        mContext = context;
        mDate = date;
        mCountListener = listener;

        Locale locale = mContext.getResources().getConfiguration().locale;
        // Falls back to English when the configuration has no locale.
        if (locale == null) {
            locale = Locale.ENGLISH;
        }

        // Row dates show the unpadded day and the abbreviated month name, with month names in the
        // device locale.
        dateFormat = new SimpleDateFormat("d MMM", locale);

        // No notify here, since nothing is bound yet; the count listener still fires from inside
        // the constructor.
        if (setup) setup(false);
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    public void setOnCalendarItemClickListener(OnCalendarItemClickListener listener) {
        mListener = listener;
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // RecylerView.Adapter INHERITED METHODS
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        ViewHolder vh = null;

        // View types 0 and 1 match what getItemViewType returns; any other value would yield a
        // null holder.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_calendar_item, parent, false);
                vh = new RowViewHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_calendar_header, parent, false);
                vh = new HeaderViewHolder(v);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof RowViewHolder) {
            final Bundle item = mContents.get(position);
            // Stored as an int by setup and captured here, so the click reports the kind this row
            // was bound with.
            final Integer type = item.getInt(KEY_TYPE);

            String title = "";
            String desc = "";
            Date date = null;
            Integer color = null;

            switch (type) {
                case CONTENT_TESTS:
                    title = item.getString("Title", "");
                    desc = item.getString("Subject", "");
                    try {
                        // A missing or unparseable date leaves date null, and the date text is
                        // then left empty.
                        date = DateUtils.getSQLDateFormat().parse(item.getString("Date", ""));
                    } catch (ParseException e) {
                    }
                    try {
                        // Bundle.getString returns null for a subject without a color, giving
                        // "#null". parseColor throws, the catch keeps color null, and the marker
                        // falls back to dark gray.
                        color = Color.parseColor("#" + mColors.getString(item.getString("Subject", "")));
                    } catch (Exception e) {
                    }
                    break;
                case CONTENT_HOMEWORK:
                    title = item.getString("Title", "");
                    desc = item.getString("Subject", "");
                    try {
                        date = DateUtils.getSQLDateFormat().parse(item.getString("DueBy", ""));
                    } catch (ParseException e) {
                    }
                    try {
                        color = Color.parseColor("#" + mColors.getString(item.getString("Subject", "")));
                    } catch (Exception e) {
                    }
                    break;
                case CONTENT_EVENTS:
                    title = item.getString("Title", "");
                    desc = item.getString("Note", "");
                    try {
                        date = DateUtils.getSQLDateFormat().parse(item.getString("Date", ""));
                    } catch (ParseException e) {
                    }
                    try {
                        // Uses the event's own color string. parseColor accepts six or eight hex
                        // digits; anything else, including empty, throws and ends in dark gray.
                        color = Color.parseColor("#" + item.getString("Color", ""));
                    } catch (Exception e) {
                    }
                    break;
                case CONTENT_ATTENDANCE:
                    // Attendance colors come from resources. An unknown type leaves title empty,
                    // shown as "-", and color null, shown as dark gray.
                    switch (item.getString("Type", "")) {
                        case "Assenza":
                            title = mContext.getString(R.string.label_absence);
                            color = mContext.getResources().getColor(R.color.bad);
                            break;
                        case "Ritardo":
                            title = mContext.getString(R.string.label_delay);
                            color = mContext.getResources().getColor(R.color.other);
                            break;
                        case "Uscita anticipata":
                            title = mContext.getString(R.string.label_early_exit);
                            color = mContext.getResources().getColor(R.color.good);
                            break;
                        default:
                    }
                    // Justified equal to 1 selects the justified label; any other value, including
                    // 0 for an absent key, selects the other one.
                    desc = mContext.getString((item.getInt("Justified") == 1) ? R.string.label_justified : R.string.label_not_justified);
                    try {
                        date = DateUtils.getSQLDateFormat().parse(item.getString("Date", ""));
                    } catch (ParseException e) {
                    }
                    break;
            }

            RowViewHolder rHolder = (RowViewHolder) holder;

            rHolder.tvTitle.setText((title.isEmpty()) ? "-" : title);
            rHolder.tvNote.setText((desc.isEmpty()) ? "-" : desc);

            rHolder.tvDate.setText((date == null) ? "" : dateFormat.format(date));

            // Null means no color could be resolved for this row.
            rHolder.vColor.setBackgroundColor((color != null) ? color : Color.DKGRAY);

            rHolder.vRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before a listener is set are ignored. The Bundle passed is the one
                    // held in mContents, including the added KEY_TYPE.
                    if (mListener != null) mListener.onCalendarItemClick(item, type);
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder hHolder = (HeaderViewHolder) holder;

            hHolder.tvHeader.setText(mContents.get(position).getString("Title", ""));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before Lollipop, String.replace with an empty target inserts a space before
                // every character and one at the end, so a header "Tests" becomes " T e s t s ".
                // The medium typeface is then applied.
                hHolder.tvHeader.setText(hHolder.tvHeader.getText().toString().replace("", " "));
                // Set typeface
                hHolder.tvHeader.setTypeface(Fontutils.robotoMedium(mContext));
            }
        }
    }

    @Override
    public int getItemCount() {
        // mContents is null until the first setup, which the constructor skips when setup is
        // false.
        return (mContents != null) ? mContents.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // position is boxed to Integer, so this is a value lookup in the list, not an index check.
        return (mHeaders.contains(position)) ? 1 : 0;
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    private void setup(boolean refresh) {
        // Both lists are rebuilt from scratch, so repeated refreshes never duplicate headers or
        // rows.
        mContents = new ArrayList<>();
        mHeaders = new ArrayList<>();

        DatabaseHelper helper = DatabaseManager.getDefaultHelper(mContext);

        // mDate is passed as both bounds of each CUSTOM range, and attendance is queried by mDate
        // alone.
        ArrayList<Bundle> homework = helper.getHomework(null, DatabaseHelper.Selection.CUSTOM, mDate, mDate, null, null, null);
        ArrayList<Bundle> exams = helper.getTests(null, DatabaseHelper.Selection.CUSTOM, mDate, mDate, null, null);
        ArrayList<Bundle> events = helper.getEvents(DatabaseHelper.Selection.CUSTOM, mDate, mDate, null, null);
        ArrayList<Bundle> attendance = helper.getAttendance(mDate);

        mColors = helper.getSubjectColors();

        // HOMEWORK
        if (homework.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("Type", "Header");
            bundle.putString("Title", mContext.getString(R.string.label_homework));

            // The header's index is recorded as the list size before it is added, which is exactly
            // where it lands. With two homework entries and one test, headers sit at 0 and 3.
            mHeaders.add(mContents.size());
            mContents.add(bundle);
        }
        for (Bundle bundle : homework) {
            // Tags the database Bundle itself and adds that same object to mContents.
            bundle.putInt(KEY_TYPE, CONTENT_HOMEWORK);
            mContents.add(bundle);
        }

        // EXAMS
        if (exams.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("Type", "Header");
            bundle.putString("Title", mContext.getString(R.string.label_exams));

            mHeaders.add(mContents.size());
            mContents.add(bundle);
        }
        for (Bundle bundle : exams) {
            bundle.putInt(KEY_TYPE, CONTENT_TESTS);
            mContents.add(bundle);
        }

        // EVENTS
        if (events.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("Type", "Header");
            bundle.putString("Title", mContext.getString(R.string.label_events));

            mHeaders.add(mContents.size());
            mContents.add(bundle);
        }
        for (Bundle bundle : events) {
            bundle.putInt(KEY_TYPE, CONTENT_EVENTS);
            mContents.add(bundle);
        }

        // ATTENDANCE
        if (attendance.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("Type", "Header");
            bundle.putString("Title", mContext.getString(R.string.drawer_attendance));

            mHeaders.add(mContents.size());
            mContents.add(bundle);
        }
        for (Bundle bundle : attendance) {
            bundle.putInt(KEY_TYPE, CONTENT_ATTENDANCE);
            mContents.add(bundle);
        }

        // Only refresh and setDate ask for a notify; the constructor's call has no bound views to
        // update.
        if (refresh) notifyDataSetChanged();

        // Reports the total including header rows, not just entries.
        if (mCountListener != null) mCountListener.onAdapterCountChanged(mContents.size());
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    public void refresh() {
        setup(true);
    }

    public void setDate(Date date) {
        // Skips the reload when the new date compares equal to the current one, including time of
        // day. With no current date it always reloads.
        if (mDate != null && mDate.compareTo(date) == 0) return;
        mDate = date;
        setup(true);
    }
}

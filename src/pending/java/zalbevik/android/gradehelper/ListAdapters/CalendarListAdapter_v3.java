/*
 * Shows one day's homework, exams, reminders and attendance as a RecyclerView list grouped by
 * kind, with a header row before each group and single-row selection. The constructor reads the
 * locale formats, the selection tint and whether a sync service supplies extra data, then
 * optionally calls setup. setup fills mContents from the local database and, if present, the
 * service database, inserts null placeholders at group starts and records their positions in
 * mHeaders. getItemViewType reads mHeaders to decide header versus row, and onBindViewHolder fills
 * each kind of row from its model. refresh and setDate rerun setup and notify the RecyclerView.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.Models.Attendance;
import zalbevik.android.gradehelper.Models.Exam;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.Reminder;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;

public class CalendarListAdapter_v3 extends RecyclerView.Adapter<CalendarListAdapter_v3.ViewHolder> {

    /**
     * Used for resources, strings and the database; an Activity is needed so the adapter can read
     * its resources and preferences.
     */
    private Activity mContext;
    /**
     * Items for the day plus a null at each header position, so adapter positions index it
     * directly.
     */
    private ArrayList<Item> mContents;
    private OnCountChangedListener mCountListener;
    /**
     * Subject name to hex colour without the leading '#', loaded in setup from the local database.
     */
    private Bundle mColors;
    /**
     * Maps a list position to the item type of the group it heads; a position present here is a
     * header.
     */
    private SparseArrayCompat<Integer> mHeaders;
    private Date mDate;
    private Service mService;
    private int mSelectionColor;
    /**
     * -1 means no row is selected; setup resets it because positions change when the list is
     * rebuilt.
     */
    private int mSelectedPosition = -1;
    private OnSelectionListener mSelectionListener;

    /**
     * Static, so each new adapter overwrites the formats that all instances share.
     */
    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat todayFormat;

    public CalendarListAdapter_v3(Activity context, Date date, boolean autoSetup, boolean syncEnabled, @Nullable OnCountChangedListener mCountListener, @Nullable OnSelectionListener selectionListener) {
        this.mContext = context;
        this.mDate = date;
        this.mCountListener = mCountListener;
        this.mSelectionListener = selectionListener;
        mHeaders = new SparseArrayCompat<>();

        // Formatting
        Locale locale = mContext.getResources().getConfiguration().locale;
        // A null locale gives null formats, which would then fail when a date is formatted.
        dateFormat = generateDateFormat(locale);
        todayFormat = generateTodayFormat(locale);

        // Selection: primary color at low alpha
        mSelectionColor = ColorManager.Theme.getColorPrimary(context);
        // Alpha 38 of 255 keeps about 15% of the theme's primary colour as a tint behind the
        // selected row.
        mSelectionColor = Color.argb(38, Color.red(mSelectionColor), Color.green(mSelectionColor), Color.blue(mSelectionColor));

        // Sync
        if (syncEnabled) {
            SharedPreferences preferences = context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            // The service is used only if the caller enables sync and the stored preference is
            // true (true when unset); otherwise mService stays null.
            if (preferences.getBoolean("pref_sync_enabled", true))
                mService = Service.getServiceEnabled(context);
            else
                mService = null;
        }

        // Start
        if (autoSetup) setup(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is an item row and type 1 a header, matching getItemViewType; any other type
        // leaves holder null.
        ViewHolder holder = null;
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_calendar_item_v2, parent, false);
                holder = new RowViewHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_calendar_header_v2, parent, false);
                holder = new HeaderViewHolder(v);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The size check guards against binding after mContents has been replaced with a shorter
        // list.
        if (holder instanceof RowViewHolder && position < mContents.size()) {
            Item m = mContents.get(position);
            if (m != null) {
                // Data variables
                String title = "";
                String subtitle = "";
                String note = "";
                Date date = null;
                Integer color = null;
                Integer type;
                boolean strikeThrough = false;

                // Data
                if (m instanceof Homework) {
                    type = 0;
                    Homework i = (Homework) m;
                    title = i.getTitle();
                    subtitle = i.getSubject();
                    note = i.getNotes();
                    date = i.getDueBy();
                    Date finished = i.getFinished();
                    try {
                        // If the subject has no colour, getString returns null, "#null" fails to
                        // parse, the exception is swallowed and color stays null, which falls back
                        // to dark grey below.
                        String hexColor = mColors.getString(i.getSubject());
                        hexColor = "#" + hexColor;
                        color = Color.parseColor(hexColor);
                    } catch (Exception e) {
                    }
                    // A homework with a finished date is drawn struck through.
                    strikeThrough = finished != null;
                } else if (m instanceof Exam) {
                    type = 1;
                    Exam i = (Exam) m;
                    title = i.getTitle();
                    subtitle = i.getSubject();
                    note = i.getNotes();
                    date = i.getDate();
                    try {
                        String hexColor = mColors.getString(i.getSubject());
                        hexColor = "#" + hexColor;
                        color = Color.parseColor(hexColor);
                    } catch (Exception e) {
                    }
                } else if (m instanceof Reminder) {
                    type = 2;
                    Reminder i = (Reminder) m;
                    title = i.getTitle();
                    note = i.getNotes();
                    date = i.getDate();
                    color = i.getColor(Color.DKGRAY);
                } else if (m instanceof Attendance) {
                    // The raw type text is matched exactly; an unrecognised value leaves the title
                    // empty and the colour null.
                    Attendance i = (Attendance) m;
                    switch (i.type) {
                        case "Ritardo":
                            title = mContext.getString(R.string.label_delay);
                            color = mContext.getResources().getColor(R.color.other);
                            break;
                        case "Uscita anticipata":
                            title = mContext.getString(R.string.label_early_exit);
                            color = mContext.getResources().getColor(R.color.good);
                            break;
                        case "Assenza":
                            title = mContext.getString(R.string.label_absence);
                            color = mContext.getResources().getColor(R.color.bad);
                            break;
                    }
                    // Only justified == 1 counts as justified; any other value shows the
                    // not-justified label.
                    note = mContext.getString(i.justified == 1 ? R.string.label_justified : R.string.label_not_justified);
                    try {
                        // Attendance dates are stored as SQL-format text; a parse failure leaves
                        // date null and the date field blank.
                        date = DateUtils.getSQLDateFormat().parse(i.date);
                    } catch (ParseException e) {
                    }
                    type = 3;
                } else {
                    type = -1;
                }

                // Views
                holder.tvTitle.setText(title);
                // The flag is both set and cleared because recycled holders keep the paint flags
                // of the row they showed before.
                if (strikeThrough)
                    holder.tvTitle.setPaintFlags(holder.tvTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                else
                    holder.tvTitle.setPaintFlags(holder.tvTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvNote.setVisibility(note.isEmpty() ? View.GONE : View.VISIBLE);
                holder.tvNote.setText(note);
                holder.vSubject.setVisibility(subtitle.isEmpty() ? View.GONE : View.VISIBLE);
                holder.tvSubject.setText(subtitle);
                holder.tvDate.setText(date != null ? dateFormat.format(date) : "");
                // mutate() gives this view its own drawable state so recolouring one row doesn't
                // change others sharing the same background resource.
                GradientDrawable drawable = (GradientDrawable) holder.vColor.getBackground().mutate();
                drawable.setColor(color != null ? color : Color.DKGRAY);

                // For the last row, position + 1 is not a header key, so the type is 0 and the
                // divider stays visible.
                if (getItemViewType(position + 1) != 0) // Next row is a header
                    holder.vDivider.setVisibility(View.GONE);
                else
                    holder.vDivider.setVisibility(View.VISIBLE);

                // Recomputed on every bind so a recycled holder doesn't keep another row's
                // highlight.
                holder.vBackground.setBackgroundColor(position == mSelectedPosition ? mSelectionColor : Color.TRANSPARENT);

                final Integer finalType = type;
                // Clicking the selected row clears the selection; clicking another row selects it,
                // rebinds only the old row and paints the new one directly.
                holder.vRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int previous = mSelectedPosition;
                        // getAdapterPosition is read at click time because the bound position may
                        // be stale after insertions or removals.
                        if (mSelectedPosition == holder.getAdapterPosition()) {
                            mSelectedPosition = -1;
                            notifyItemChanged(previous);
                        } else {
                            mSelectedPosition = holder.getAdapterPosition();
                            notifyItemChanged(previous);
                            holder.vBackground.setBackgroundColor(mSelectionColor);
                        }
                        // The listener gets -1 after deselecting, plus the clicked row's type, 0
                        // to 3, or -1 for an unknown model.
                        if (mSelectionListener != null)
                            mSelectionListener.onSelection(getSelectedPosition(), finalType);
                    }
                });
            }
        } else if (holder instanceof HeaderViewHolder) {
            // The stored value is the group's item type; a missing key gives -1, which leaves res
            // null and the header blank.
            Integer type = mHeaders.get(position, -1);
            Integer res = null;
            switch (type) {
                case 0:
                    res = R.string.label_homework;
                    break;
                case 1:
                    res = R.string.label_exams;
                    break;
                case 2:
                    res = R.string.label_reminders;
                    break;
                case 3:
                    res = R.string.drawer_attendance;
                    break;
            }

            holder.tvHeader.setText(res != null ? mContext.getString(res) : "");

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Replacing the empty string inserts a space between every character, e.g. "Exams"
                // becomes " E x a m s ", spacing the header letters on older platforms.
                holder.tvHeader.setText(holder.tvHeader.getText().toString().replace("", " "));
                holder.tvHeader.setTypeface(Fontutils.robotoMedium(mContext));
            }
        } else if (holder instanceof TodayViewHolder) {
            holder.tvTitle.setText(todayFormat.format(mDate));
        }
    }

    @Override
    public int getItemCount() {
        // Counts header placeholders as well as items.
        return mContents != null ? mContents.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Only positions recorded by setup are headers; every other position, including ones past
        // the end, is a row.
        return mHeaders.indexOfKey(position) >= 0 ? 1 : 0;
    }

    public Item getItem(int position) {
        // Returns null for out-of-range positions and for header positions, whose entries are
        // null.
        return mContents != null && position >= 0 && position < mContents.size() ? mContents.get(position) : null;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * refresh controls whether the RecyclerView is told to rebind; the constructor passes false
     * because nothing is attached yet.
     */
    private void setup(boolean refresh) {
        mHeaders.clear();
        mSelectedPosition = -1;
        // Listeners learn that the selection was cleared before the data is reloaded.
        if (mSelectionListener != null)
            mSelectionListener.onSelection(mSelectedPosition, 0);

        DatabaseHelper localHelper = DatabaseManager.getDefaultHelper(mContext);
        DatabaseHelper serviceHelper = mService != null ? mService.getDatabase() : null;
        // With a service database, attendance is excluded from local results and taken from the
        // service instead.
        Item.ItemType[] exceptions = serviceHelper != null ? new Item.ItemType[] { Item.ItemType.ATTENDANCE } : null;

        // The same date is used as both start and end, so only items for that one day are loaded.
        mContents = localHelper.getItems(exceptions, null, null, DatabaseHelper.Selection.CUSTOM, mDate, mDate, false, null);
        mColors = localHelper.getSubjectColors();
        if (serviceHelper != null) {
            // Appending service items breaks the grouping, so the list is sorted again by kind.
            mContents.addAll(serviceHelper.getItems(null, null, null, DatabaseHelper.Selection.CUSTOM, mDate, mDate, false, null));
            // Group items by type: homework, exams, reminders, then the rest
            Collections.sort(mContents, new Comparator<Item>() {
                @Override
                public int compare(Item r1, Item r2) {
                    // Ranks are homework 0, exams 1, reminders 2, anything else 3;
                    // Collections.sort is stable, so items of equal rank keep their loaded order.
                    int o1 = 3;
                    if (r1 instanceof Homework)
                        o1 = 0;
                    else if (r1 instanceof Exam)
                        o1 = 1;
                    else if (r1 instanceof Reminder)
                        o1 = 2;

                    int o2 = 3;
                    if (r2 instanceof Homework)
                        o2 = 0;
                    else if (r2 instanceof Exam)
                        o2 = 1;
                    else if (r2 instanceof Reminder)
                        o2 = 2;

                    return o1 < o2 ? -1 : (o1 == o2 ? 0 : 1);
                }
            });
        }

        // Insert a null placeholder before each group of same-class items and register it as a header
        ListIterator<Item> iterator = mContents.listIterator();
        Item previous = null;
        while(iterator.hasNext()) {
            Item next = iterator.next();
            // Groups are split by runtime class, so items of one kind must be adjacent, which the
            // loader order or the sort above provides.
            if (previous == null || !previous.getClass().equals(next.getClass())) {
                // Stepping back and adding inserts the null before next; previousIndex then gives
                // its index, and next() steps past next again. For [H, H, E] this yields [null, H,
                // H, null, E] with headers at 0 and 3.
                iterator.previous();
                iterator.add(null);
                mHeaders.put(iterator.previousIndex(), next.getItemType());
                iterator.next();
            }
            previous = next;
        }

        if (refresh) notifyDataSetChanged();
        // The reported count includes one placeholder per group.
        if (mCountListener != null)
            mCountListener.onCountChanged(mContents.size());

    }

    public void refresh() {
        setup(true);
    }

    public void setDate(Date date) {
        // Reloads only when the day actually changes; if no date was set at construction, nothing
        // happens.
        if (mDate != null && mDate.compareTo(date) != 0) {
            mDate = date;
            setup(true);
        }
    }

    private static SimpleDateFormat generateDateFormat(Locale locale) {
        if (locale == null) return null;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String format;

        // Only US English puts the month first, e.g. "Mar 5"; other locales give "5 Mar".
        if (language.equals(Locale.ENGLISH.getLanguage()) && country.equals(Locale.US.getCountry()))
            format = "MMM d";
        else
            format = "d MMM";

        return new SimpleDateFormat(format, locale);
    }

    private static SimpleDateFormat generateTodayFormat(Locale locale) {
        if (locale == null) return null;
        String format;

        // Every English locale puts the month before the day in the long form, unlike the short
        // format above.
        if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage()))
            format = "EEEE, MMMM d yyyy";
        else
            format = "EEEE, d MMMM yyyy";

        return new SimpleDateFormat(format, locale);
    }

    /**
     * One holder type carries every field so onBindViewHolder can use them without casting; each
     * subclass fills only its own views and leaves the rest null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvNote;
        public TextView tvDate;
        public TextView tvSubject;
        public TextView tvHeader;
        public View vColor;
        public View vRoot;
        public View vDivider;
        public View vSubject;
        public View vBackground;

        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * vRoot is the whole row so the entire row is clickable for selection.
     */
    public static class RowViewHolder extends ViewHolder {

        public RowViewHolder(View v) {
            super(v);
            vRoot = v;
            vColor = v.findViewById(R.id.vColor);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvNote = (TextView) v.findViewById(R.id.tvNote);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvSubject = (TextView) v.findViewById(R.id.tvSubject);
            vSubject = v.findViewById(R.id.vSubject);
            vDivider = v.findViewById(R.id.vDivider);
            vBackground = v.findViewById(R.id.vBackground);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {

        public HeaderViewHolder(View v) {
            super(v);
            tvHeader = (TextView) v.findViewById(R.id.header);
        }
    }

    /**
     * Only tvTitle is set; its binding writes mDate in the long today format.
     */
    public static class TodayViewHolder extends ViewHolder {

        public TodayViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Receives the selected position, or -1 when cleared, and the item type of the clicked row.
     */
    public interface OnSelectionListener {
        void onSelection(int position, int type);
    }

}

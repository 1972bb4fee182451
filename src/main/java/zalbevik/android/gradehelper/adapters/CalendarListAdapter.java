package zalbevik.android.gradehelper.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.interfaces.DatabaseCallback;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.timetable.TimetableUtils;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one day as a flat list: an optional events header followed by that day's items, then an
 * optional classes header followed by the timetable entries for that weekday.
 */
public class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.ViewHolder> {
    private static final int ROW_UNKNOWN = 0;
    private static final int ROW_ITEM = 1;
    private static final int ROW_HEADER = 2;

    private Context mContext;
    private ArrayList<Item> mContents;
    private Callback mCallback;

    private Bundle mColors;
    private Service mService;
    private Date mDate;
    private Locale mLocale;
    private DateFormat mDateFormat;
    private OnItemClickListener<Item> mListener;
    private OnItemClickListener<Item> mOptionsListener;

    /**
     * Adapter constructor
     * @param context Context. Must not be null
     * @param service Service. Can be null, it means no services will be used by the adapter
     * @param date Date of the events to show. Can be null if not set yet
     * @param autoSetup If true, the function setUp() will be called
     * @param callback Callback to retrieve databases, colors and timetable entries. Must not be null
     */
    public CalendarListAdapter(@NonNull Context context, @Nullable Service service, @Nullable Date date, boolean autoSetup, @NonNull Callback callback) {
        mContext = context;
        mService = service;
        mCallback = callback;
        mDate = date;
        mLocale = MyApplication.getLocale(context);
        mContents = new ArrayList<>();
        mDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, mLocale);
        if(autoSetup)
            setUp();
    }

    /**
     * Update the adapter content
     */
    public void update(){
        setUp();
    }

    /**
     * Set an item click listener
     * @param listener Listener
     */
    public void setOnItemClickListener(OnItemClickListener<Item> listener){
        mListener = listener;
    }

    /**
     * Set an option click listener
     * @param listener Listener
     */
    public void setOnItemOptionsListener(OnItemClickListener<Item> listener){
        mOptionsListener = listener;
    }

    /**
     * Set the date
     * @param date Date
     * @param autoUpdate If true, the function setUp() will be called
     */
    public void setDate(@NonNull Date date, boolean autoUpdate){
        mDate = date;
        if(autoUpdate)
            setUp();
    }

    /**
     * Update the adapter content
     */
    private void setUp() {
        // Clear contents
        mContents.clear();

        // Without a date nothing is loaded, and no count is reported to the callback, until
        // setDate() is called.
        if (mDate != null) {
            // Get day of week to retrieve timetable entries
            Calendar c = Calendar.getInstance();
            c.setTime(mDate);
            // Converts the Calendar weekday constant to the numbering that
            // DateUtils.Day.toInteger() uses, so the two can be compared in the filter below.
            int dayOfWeek = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));

            // Add events
            DatabaseHelper localHelper = mCallback.getLocalDatabase();
            DatabaseHelper serviceHelper = mCallback.getServiceDatabase();
            if (localHelper != null) {
                // Attendance is excluded only for the local database. The service query below
                // passes no exclusions and takes every type.
                Item.ItemType[] exceptions = {Item.ItemType.ATTENDANCE};
                // Passing mDate as both bounds of the custom selection limits the query to the
                // single shown day.
                ArrayList<Item> items = localHelper.getItems(exceptions, null, null, DatabaseHelper.Selection.CUSTOM, mDate, mDate, false, null);
                mContents.addAll(items);
            }
            if (serviceHelper != null) {
                // Service items are appended after local ones, so they share the one events
                // header.
                ArrayList<Item> items = serviceHelper.getItems(null, null, null, DatabaseHelper.Selection.CUSTOM, mDate, mDate, false, null);
                mContents.addAll(items);
            }

            // Add items header title to the beginning of the list if any item was added
            if (mContents.size() > 0)
                mContents.add(0, new ListHeader(ListHeader.Type.ITEMS, mContents.size()));

            // Add timetable entries
            ArrayList<TimetableEntry> entries = mCallback.getEntries();
            if (entries != null && entries.size() > 0) {
                ArrayList<TimetableEntry> filter = new ArrayList<>();
                for(TimetableEntry entry : entries){
                    DateUtils.Day day = entry.getDay();
                    // Entries with no day are skipped, since they cannot match any weekday.
                    if(day != null && dayOfWeek == day.toInteger())
                        filter.add(entry);
                }

                if(filter.size() > 0) {
                    // This header is appended after the items, so it never takes position 0 and
                    // never shows the date.
                    mContents.add(new ListHeader(ListHeader.Type.ENTRIES, filter.size()));
                    mContents.addAll(filter);
                }
            }

            // Get icon colors
            mColors = mCallback.getColors();

            // Notify data set changes
            notifyDataSetChanged();
            // The reported count includes the header rows.
            mCallback.onItemCountChanged(mContents.size());
        }
    }

    /**
     * Create view holder
     * @param parent ViewGroup
     * @param viewType Type of the view
     * @return ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the correct layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holder;
        switch (viewType){
            case ROW_HEADER:
                View v = inflater.inflate(R.layout.lr_calendar_header, parent, false);
                holder = new HeaderViewHolder(v);
                break;
            case ROW_ITEM:
            default:
                View p = inflater.inflate(R.layout.lr_calendar_item, parent, false);
                holder = new ItemViewHolder(p);
                break;
        }
        return holder;
    }

    /**
     * Bind data to the view holder
     * @param holder ViewHolder
     * @param position Position in the list
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A position past the end gives a null item. Each holder's bind() handles null.
        Item item = getItem(holder.getAdapterPosition());
        if(holder instanceof ItemViewHolder)
            ((ItemViewHolder) holder).bind(item, position);
        else if(holder instanceof HeaderViewHolder)
            ((HeaderViewHolder) holder).bind(item, holder.getAdapterPosition());
    }

    /**
     * Get items count
     * @return Items count
     */
    @Override
    public int getItemCount() {
        // Returns 0 when mContents is null.
        return mContents != null ? mContents.size() : 0;
    }

    /**
     * Get type of item at a specified position
     * @param position Position in the list
     * @return Type of the item
     */
    @Override
    public int getItemViewType(int position) {
        // ROW_UNKNOWN falls through to the default branch in onCreateViewHolder, which inflates
        // the item layout.
        int type = ROW_UNKNOWN;

        // Get item
        Item item = getItem(position);
        if(item != null) {
            // Check item
            if (item instanceof Homework || item instanceof Exam || item instanceof Reminder || item instanceof TimetableEntry)
                type = ROW_ITEM;
            else if(item instanceof ListHeader)
                type = ROW_HEADER;
        }

        return type;
    }

    /**
     * Get an item from the content list
     * @param pos Position
     * @return Item
     */
    private Item getItem(int pos){
        try{
            // An out-of-range position returns null instead of throwing. Callers rely on this when
            // they probe position + 1 past the last row.
            return mContents.get(pos);
        }catch (Exception ex){
            return null;
        }
    }

    /******************************* View Holders *********************************/

    class ViewHolder extends RecyclerView.ViewHolder {
        View vLine;
        View vDivider;
        ImageView ivColor;
        ImageView ivDate;
        ImageButton btOptions;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
            ivColor = (ImageView) itemView.findViewById(R.id.ivColor);
            btOptions = (ImageButton) itemView.findViewById(R.id.btOptions);
            vLine = itemView.findViewById(R.id.vLine);
        }

        /**
         * Each typed branch sets the strike-through flag, icon, padding and options button again,
         * because recycled holders keep the previous row's state.
         */
        private void bind(@Nullable final Item item, int position){
            // Get circle item padding
            int circlePadding = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_fragment_item_circle_padding);

            // Get value for options button click listener
            final View.OnClickListener onOptionsButtonClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOptionsListener != null)
                        mOptionsListener.onItemClick(item);
                }
            };

            // Get current paint flags
            int flags = tvTitle.getPaintFlags();
            if (item == null) {
                // Clear texts
                tvTitle.setText("");
                tvSubtitle.setText("");
            } else if (item instanceof Homework) {
                String subject = ((Homework) item).getSubject();
                Date finished = ((Homework) item).getFinished();
                // Colors are looked up by subject name. The stored value is a hex string without
                // '#'. A missing or unparsable value falls back to dark gray.
                String strColor = mColors.getString(subject, "");
                int color = parseColor(strColor, Color.DKGRAY);

                // Set strike through flag
                if(finished != null) flags |= Paint.STRIKE_THRU_TEXT_FLAG;
                else flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;

                // Set texts
                tvTitle.setText(((Homework) item).getTitle());
                // For service items (flag 1) with no subject, the service name is shown in place
                // of the empty subject.
                if(subject.isEmpty() && item.hasFlag(1) && mService != null)
                    tvSubtitle.setText(mService.getApiName());
                else
                    tvSubtitle.setText(subject);

                // Set color
                ivColor.setPadding(0, 0, 0, 0);
                ivColor.setColorFilter(color);
                ivColor.setImageResource(finished != null ? R.drawable.ic_checkbox_marked_circle_grey600_24dp : R.drawable.ic_checkbox_blank_circle_outline_grey600);

                // Set options button
                btOptions.setVisibility(View.VISIBLE);
                btOptions.setOnClickListener(onOptionsButtonClick);
            } else if (item instanceof Exam) {
                String subject = ((Exam) item).getSubject();
                String strColor = mColors.getString(subject, "");
                int color = parseColor(strColor, Color.DKGRAY);

                // Remove strike through
                flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;

                // Set texts
                tvTitle.setText(((Exam) item).getTitle());
                if(subject.isEmpty() && item.hasFlag(1) && mService != null)
                    tvSubtitle.setText(mService.getApiName());
                else
                    tvSubtitle.setText(subject);

                // Set color
                ivColor.setPadding(circlePadding, circlePadding, circlePadding, circlePadding);
                ivColor.setColorFilter(color);
                ivColor.setImageResource(R.drawable.dr_circle_white);

                // Set options button
                btOptions.setVisibility(View.VISIBLE);
                btOptions.setOnClickListener(onOptionsButtonClick);
            } else if (item instanceof Reminder) {
                // Remove strike through
                flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;

                // Set texts
                tvTitle.setText(((Reminder) item).getTitle());
                tvSubtitle.setText(R.string.label_event);

                // Set color
                ivColor.setPadding(circlePadding, circlePadding, circlePadding, circlePadding);
                ivColor.setColorFilter(((Reminder) item).getColor(Color.DKGRAY));
                ivColor.setImageResource(R.drawable.dr_circle_white);

                // Set options button
                btOptions.setVisibility(View.VISIBLE);
                btOptions.setOnClickListener(onOptionsButtonClick);
            } else if (item instanceof TimetableEntry) {
                // Remove strike through
                flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;

                // Set texts
                tvTitle.setText(((TimetableEntry) item).getSubject());
                tvSubtitle.setText(TimetableUtils.getFormattedPeriod(mContext, ((TimetableEntry) item), mLocale));

                // Set color
                ivColor.setPadding(circlePadding, circlePadding, circlePadding, circlePadding);
                ivColor.setColorFilter(((TimetableEntry) item).getColor());
                ivColor.setImageResource(R.drawable.dr_circle_white);

                // Set options button
                btOptions.setVisibility(View.GONE);
                // Timetable entries have no options, so the button is hidden and its listener is
                // dropped.
                btOptions.setOnClickListener(null);
            }

            // Set strike through
            tvTitle.setPaintFlags(flags);

            // Update the line
            int nextRowType = CalendarListAdapter.this.getItemViewType(position+1);
            vLine.setVisibility(nextRowType == ROW_ITEM ? View.VISIBLE : View.GONE);

            // Set click listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on a row bound to a null item are ignored.
                    if (mListener != null && item != null)
                        mListener.onItemClick(item);
                }
            });
        }
    }

    private class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            ivDate = (ImageView) itemView.findViewById(R.id.ivDate);
            vDivider = itemView.findViewById(R.id.vDivider);

            // Set subtitle background color
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.getPaint().setColor(0xFF607D8B);

            // View.setBackground() only exists from API 16, so older versions use the older
            // setter.
            if(Build.VERSION.SDK_INT < 16)
                tvSubtitle.setBackgroundDrawable(drawable);
            else
                tvSubtitle.setBackground(drawable);

            // Set text fonts
            if(Build.VERSION.SDK_INT < 21) {
                tvTitle.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
                tvSubtitle.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
            }
        }

        private void bind(@Nullable Item item, int position){
            if(item != null && item instanceof ListHeader) {
                tvTitle.setText(((ListHeader) item).getTitle(mContext));
                tvSubtitle.setText(String.format(mLocale, "%d", ((ListHeader) item).getSize()));

                // Set date
                tvDate.setText(mDate != null ? mDateFormat.format(mDate) : "");
                // Only the header at position 0 shows the date. Later headers show a divider in
                // its place.
                tvDate.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                ivDate.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                vDivider.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Utility function, used to get colour safely
     * @param value String
     * @param def Default color
     * @return Parsed color
     */
    private static int parseColor(@NonNull String value, int def){
        try{
            // The "#" is added here, so "FF0000" becomes "#FF0000". An empty or invalid value
            // makes parseColor throw, and the default is returned.
            String color = "#" + value;
            return Color.parseColor(color);
        }catch (Exception ex){
            return def;
        }
    }

    /******************************* Interfaces ***********************************/

    /**
     * Calendar list, callback
     */
    public interface Callback extends DatabaseCallback {
        /**
         * Get subject colors
         * @return Subject colors
         */
        Bundle getColors();

        /**
         * Get timetable entries
         * @return Array list of timetable entries
         */
        ArrayList<TimetableEntry> getEntries();

        /**
         * Called when the item count changes
         * @param count New item count
         */
        void onItemCountChanged(int count);
    }

    /********************************** Models ************************************/

    private static class ListHeader extends Item {
        enum Type{ ITEMS, ENTRIES };
        private Type type;
        private int size;

        /**
         * Model that represents a list header
         * @param type Type
         * @param size Size
         */
        ListHeader(@NonNull Type type, int size){
            this.type = type;
            this.size = size;
        }

        /**
         * Get group title
         * @param context Context
         * @return Title
         */
        String getTitle(@NonNull Context context){
            // Any type other than ITEMS or ENTRIES gets an empty title.
            return type == Type.ITEMS ? context.getString(R.string.calendar_header_events) :
                    type == Type.ENTRIES ? context.getString(R.string.calendar_header_classes) :
                            "";
        }

        /**
         * Get group size
         * @return Size
         */
        int getSize(){
            return size;
        }
    }
}

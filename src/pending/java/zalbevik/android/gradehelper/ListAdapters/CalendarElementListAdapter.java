/*
 * Binds a list of Bundles as calendar rows, each with a weekday, day and month block, a colored
 * marker, a title and a note. The constructor's mode decides which Bundle keys feed each field.
 * The constructor builds locale-aware display formats. For homework and test modes it then reads
 * subject colors from the database once and stores a resolved "Color" int into every supplied
 * Bundle. onBindViewHolder parses each row's stored date string, picks title, note and color for
 * the mode, and forwards clicks to the supplied AdapterView listener with the row's current
 * position.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CalendarElementListAdapter extends RecyclerView.Adapter<CalendarElementListAdapter.ViewHolder> {

    /**
     * Mode values passed to the constructor. They select the date key (DueBy for homework, Date
     * otherwise) and which title, note and color keys are read when binding.
     */
    public static final int HOMEWORK = 0;
    public static final int TEST = 1;
    public static final int EVENT = 2;
    public static final int ATTENDANCE = 3;

    private Context mContext;
    private ArrayList<Bundle> mContents;
    private int mMode;
    private AdapterView.OnItemClickListener mListener;

    private SimpleDateFormat dayOfWeekFormat, dayOfMonthFormat, monthFormat;
    /**
     * Parses stored date strings in the yyyy-MM-dd HH:mm:ss pattern. The fixed Italian locale
     * keeps parsing independent of the device setting, while display uses mLocale. The instance is
     * static, so every adapter shares it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALY);
    private Locale mLocale;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView tvDayOfWeek, tvDayOfMonth, tvMonth;
        View colorView;
        TextView tvTitle, tvNote;

        public ViewHolder(View v) {
            super(v);

            root = v;
            tvDayOfWeek = (TextView) v.findViewById(R.id.tvDayOfWeek);
            tvDayOfMonth = (TextView) v.findViewById(R.id.tvDayOfMonth);
            tvMonth = (TextView) v.findViewById(R.id.tvMonth);
            colorView = v.findViewById(R.id.colorView);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvNote = (TextView) v.findViewById(R.id.tvNote);
        }
    }

    // CONSTRUCTOR
    public CalendarElementListAdapter(Context context, ArrayList<Bundle> contents, int mode, AdapterView.OnItemClickListener listener){
        this.mContext = context;
        this.mContents = contents;

        // Display formats follow the device's configured locale; parsing does not.
        this.mLocale = mContext.getResources().getConfiguration().locale;

        this.mMode = mode;

        this.mListener = listener;

        // init must run before any binding because onBindViewHolder uses the three display
        // formats, while setup only touches the Bundles.
        init();
        setup();
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // RecyclerView.Adapter INHERITED METHODS
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    // CREATE VIEW HOLDER
    @Override
    public CalendarElementListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        View v;
        CalendarElementListAdapter.ViewHolder vh;

        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calendar_element_list_row, parent, false);
        vh = new CalendarElementListAdapter.ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Date date;
        try {
            switch (mMode) {
                case HOMEWORK:
                    // Homework rows are dated by their due date and the other modes by Date. A
                    // missing key yields an empty string, which parse rejects.
                    date = dateFormat.parse(mContents.get(position).getString("DueBy", ""));
                    break;
                case EVENT:
                case ATTENDANCE:
                case TEST:
                    date = dateFormat.parse(mContents.get(position).getString("Date", ""));
                    break;
                default:
                    date = new Date();
                    break;
            }
        } catch (Exception e) {
            // Any parse failure falls back to the current moment, so a row with a bad or missing
            // date shows today's weekday, day and month.
            date = new Date();
        }
        // In an English locale these give an abbreviated weekday, the unpadded day number and an
        // abbreviated month name.
        String dayOfWeek = dayOfWeekFormat.format(date);
        String dayOfMonth = dayOfMonthFormat.format(date);
        String month = monthFormat.format(date);

        int color = Color.TRANSPARENT;
        String title = "";
        String note = "";

        switch (mMode) {
            case HOMEWORK:
            case TEST:
                title = mContents.get(position).getString("Title", "-");
                note = mContents.get(position).getString("Subject", "-");
                // Reads the int that setup stored for these two modes: either the subject's color
                // or dark gray.
                color = mContents.get(position).getInt("Color");
                break;
            case EVENT:
                title = mContents.get(position).getString("Title", "-");
                note = mContents.get(position).getString("Note", "-");
                String colorString = mContents.get(position).getString("Color", "");
                // Only an 8-character string is accepted, read as #AARRGGBB with alpha first. Any
                // other length, including empty, leaves the marker transparent.
                if (colorString.length() == 8)color = Color.parseColor("#" + colorString);
                break;
            case ATTENDANCE:
                // The stored type strings are matched literally. An unrecognised type keeps an
                // empty title, later shown as "-", and a transparent marker.
                switch (mContents.get(position).getString("Type", "")) {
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
                note = mContext.getString(
                        (mContents.get(position).getInt("Justified") == 1) ?
                                R.string.label_justified : R.string.label_not_justified);
                break;
            default:
                title = "-";
                note = "-";
                break;
        }
        // getString's "-" default only applies when a key is absent, so values stored as empty
        // strings are replaced here.
        if (title.isEmpty())title = "-";
        if (note.isEmpty())note = "-";

        holder.tvDayOfWeek.setText(StringUtils.capitalize(dayOfWeek, false, true));
        holder.tvDayOfMonth.setText(dayOfMonth);
        holder.tvMonth.setText(StringUtils.capitalize(month, false, true));
        holder.tvTitle.setText(title);
        holder.tvNote.setText(note);
        holder.colorView.setBackgroundColor(color);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the reported position follows later
                // inserts or moves. The AdapterView argument is null and the id is 0.
                mListener.onItemClick(null, v, holder.getAdapterPosition(), 0);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change whenever rows shift.
        return position;
    }

    // GET ITEM COUNT
    @Override
    public int getItemCount() {
        return mContents.size();
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    private void init(){
        dayOfWeekFormat = new SimpleDateFormat("EEE", mLocale);
        dayOfMonthFormat = new SimpleDateFormat("d", mLocale);
        monthFormat = new SimpleDateFormat("MMM", mLocale);
    }

    private void setup(){
        switch (mMode) {
            case HOMEWORK:
            case TEST:
                // Create DatabaseHelper
                DatabaseHelper helper = new DatabaseHelper(mContext, DatabaseManager.getDefaultDatabase(mContext));

                // Maps subject name to a hex color string without the leading #, which is
                // prepended below.
                Bundle colors = helper.getSubjectColors();
                for (Bundle content : mContents) {
                    // Writes the resolved color into the caller's own Bundles, so the supplied
                    // list is changed in place. Subjects without a stored color get dark gray.
                    if (colors.containsKey(content.getString("Subject")))
                        content.putInt("Color", Color.parseColor("#" + colors.getString(content.getString("Subject"))));
                    else
                        content.putInt("Color", Color.DKGRAY);
                }
                break;
            default:
                break;
        }
    }
}

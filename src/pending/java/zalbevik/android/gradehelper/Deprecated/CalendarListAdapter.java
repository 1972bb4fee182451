/*
 * Builds a list for one date with a header row and one content row for each non-empty group among
 * homework, tests and attendance, read through DatabaseHelper. setup loads the three lists and
 * rebuilds two structures: mContents, a flat sequence of Bundles tagged "Header" or "Content", and
 * mHeaders, the positions of the headers. getItemViewType and getView read those positions to
 * choose the header layout or the row layout. The constructor fills the lists without notifying,
 * while refresh and a real date change in setDate reload and call notifyDataSetChanged.
 */
package zalbevik.android.gradehelper.Deprecated;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.ListAdapters.CalendarElementListAdapter;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;

import java.util.ArrayList;
import java.util.Date;

public class CalendarListAdapter extends BaseAdapter {

    /**
     * Values stored under the "Content" key of a content Bundle, telling which loaded list that
     * row stands for.
     */
    public static final int CONTENT_TESTS = 0;
    public static final int CONTENT_HOMEWORK = 1;
    public static final int CONTENT_ATTENDANCE = 2;

    private Context mContext;
    private Date mDate;

    private CalendarElementListAdapter mHomeworkListAdapter;
    private CalendarElementListAdapter mTestsListAdapter;
    private CalendarElementListAdapter mAttendanceListAdapter;

    private ArrayList<Bundle> mHomework;
    private ArrayList<Bundle> mTests;
    private ArrayList<Bundle> mAttendance;
    /**
     * Holds header and content entries in pairs, so its size is always even and each header sits
     * directly before its own content entry.
     */
    private ArrayList<Bundle> mContents;
    /**
     * Positions in mContents that hold headers; getItemViewType decides the row type by membership
     * in this list.
     */
    private ArrayList<Integer> mHeaders;

    private LayoutInflater inflater;

    private OnCalendarItemClickListener mListener;

    public CalendarListAdapter(Context context, Date date){
        mContext = context;
        mDate = date;
        setup(false);
    }

    public void setOnCalendarItemClickListener(OnCalendarItemClickListener listener){
        mListener = listener;
    }

    private void setup(boolean notify){
        DatabaseHelper helper = new DatabaseHelper(mContext, DatabaseManager.getDefaultDatabase(mContext));
        mHomework = helper.getHomework(null, DatabaseHelper.Selection.CUSTOM, mDate, mDate, null, null, null);
        mTests = helper.getTests(null, DatabaseHelper.Selection.CUSTOM, mDate, mDate, null, null);
        mAttendance = helper.getAttendance(mDate);

        mContents = new ArrayList<>();
        mHeaders = new ArrayList<>();

        // The order of the three blocks fixes the display order: homework, then exams, then
        // attendance. For example, with homework and attendance present but no tests, mContents
        // becomes [header, content, header, content] and mHeaders becomes [0, 2].
        if(mHomework.size() > 0){
            Bundle header = new Bundle();
            header.putString("Type", "Header");
            header.putString("Title", mContext.getString(R.string.label_homework));
            Bundle content = new Bundle();
            content.putString("Type", "Content");
            content.putInt("Content", CONTENT_HOMEWORK);
            mContents.add(header);
            mContents.add(content);
            // Bundle does not override equals, so indexOf finds this very header object, which is
            // at size minus two right after the two adds.
            mHeaders.add(mContents.indexOf(header));
        }
        if(mTests.size() > 0){
            Bundle header = new Bundle();
            header.putString("Type", "Header");
            header.putString("Title", mContext.getString(R.string.label_exams));
            Bundle content = new Bundle();
            content.putString("Type", "Content");
            content.putInt("Content", CONTENT_TESTS);
            mContents.add(header);
            mContents.add(content);
            mHeaders.add(mContents.indexOf(header));
        }
        if(mAttendance.size() > 0){
            Bundle header = new Bundle();
            header.putString("Type", "Header");
            header.putString("Title", mContext.getString(R.string.drawer_attendance));
            Bundle content = new Bundle();
            content.putString("Type", "Content");
            content.putInt("Content", CONTENT_ATTENDANCE);
            mContents.add(header);
            mContents.add(content);
            mHeaders.add(mContents.indexOf(header));
        }
        // Only refresh and setDate pass true; the constructor's first load skips the notification.
        if(notify) notifyDataSetChanged();
    }

    public void refresh(){
        setup(true);
    }

    /**
     * Nothing is reloaded when the new date equals the current one.
     */
    public void setDate(Date date){
        // compareTo compares millisecond values, so passing a different Date object for the same
        // instant reloads nothing.
        if(mDate == null || mDate.compareTo(date) != 0){
            mDate = date;
            setup(true);
        }
    }

    @Override
    public int getCount() {
        return mContents.size();
    }

    @Override
    public Object getItem(int position) {
        return mContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are used: 0 is a plain row and 1 is a header, matching the values returned
        // by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position){
        return mHeaders.contains(position) ? 1:0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(inflater == null){
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        int type = getItemViewType(position);
        // This fresh holder is kept only when a view is inflated; a recycled view brings back the
        // holder in its tag. Type 0 holders have no TextView, which is fine because the type 0
        // branch below reads nothing from them.
        ViewHolder holder = new ViewHolder();

        if(convertView == null){
            switch (type){
                case 0:
                    convertView = inflater.inflate(R.layout.calendar_list_row, parent, false);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.calendar_list_header, parent, false);
                    holder.tvHeader = (TextView) convertView.findViewById(R.id.header);
                    // Before Lollipop the header TextView gets the typeface from
                    // Fontutils.robotoMedium when it is first inflated.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                        holder.tvHeader.setTypeface(Fontutils.robotoMedium(mContext));
                    }
                    break;
            }
            if(convertView != null){
                convertView.setTag(holder);
            }
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        switch (type){
            case 0:
                break;
            case 1:
                holder.tvHeader.setText(mContents.get(position).getString("Title", ""));
                // Replacing the empty string inserts a space before every character and one at the
                // end, so "Exams" becomes " E x a m s ".
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) holder.tvHeader.setText(holder.tvHeader.getText().toString().replace("", " "));
                break;
        }
        return convertView;
    }

    private class ViewHolder{
        TextView tvHeader;
    }

    public interface OnCalendarItemClickListener{
        void onCalendarItemClick(Bundle content, int position);
    }
}

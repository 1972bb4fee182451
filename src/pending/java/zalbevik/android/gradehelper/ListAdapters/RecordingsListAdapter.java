/*
 * Lists the .mp3 files of one folder, grouped by age under the headers Today, This week, This
 * month and Older. setup reads the folder and fills one flat list, with a header Bundle before
 * each non-empty group. It also records each header's index in mHeaders, which getItemViewType
 * checks to pick a header or a row layout. A row tap goes to the item listener, and the delete
 * button passes its adapter position to RecordingsCallback. Each setup reports the new size,
 * header rows included, to the count listener.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.Interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.Interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.Utilities.DrawableUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.MyApplication;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecordingsListAdapter extends RecyclerView.Adapter<RecordingsListAdapter.ViewHolder> {
    private final long secondsInMilli = 1000;
    private final long minutesInMilli = secondsInMilli * 60;
    private final long hoursInMilli = minutesInMilli * 60;
    /**
     * One day is 86,400,000 ms, the divisor that turns a time distance into whole days.
     */
    private final long daysInMilli = hoursInMilli * 24;
    private String mPath;
    private ArrayList<Bundle> mRecordings;
    private Activity mContext;
    private Drawable mColorDrawable;
    private OnItemClickListener<Bundle> mItemClickListener;
    private final OnCountChangedListener mCountListener;
    private RecordingsCallback mCallback;
    /**
     * Indices in mRecordings that hold a header Bundle rather than a recording.
     */
    private ArrayList<Integer> mHeaders;

    /**
     * The constructor builds the list at once without notifying, since nothing is bound yet. The
     * accent-colored circle is made once here and shared by every row's icon.
     */
    public RecordingsListAdapter(Activity context, RecordingsCallback callback, String path,  @Nullable OnItemClickListener<Bundle> itemClickListener,  @Nullable OnCountChangedListener countListener){
        mContext=context;
        mPath=path;
        mCallback=callback;
        mItemClickListener=itemClickListener;
        mCountListener=countListener;
        mColorDrawable= DrawableUtils.generateCircleDrawable(ColorManager.Theme.getColorAccent(context));
        setup(false);
    }

    /**
     * Rebuilds both lists from the .mp3 files in mPath; refresh also redraws the list. When mPath
     * is null or listFiles returns null, the lists stay empty and the count is still reported.
     */
    public void setup(boolean refresh){
        mRecordings=new ArrayList<>();
        mHeaders=new ArrayList<>();
        if(mPath!=null){
            // today is this day's local midnight; the millisecond field is not reset, so it keeps
            // the current millisecond count.
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            long today = c.getTimeInMillis();

            ArrayList<Bundle> arrayToday = new ArrayList<>();
            ArrayList<Bundle> arrayWeek = new ArrayList<>();
            ArrayList<Bundle> arrayMonth = new ArrayList<>();
            ArrayList<Bundle> arrayUnknown = new ArrayList<>();

            File[] files = (new File(mPath)).listFiles();
            if (files != null) {
                Locale locale = MyApplication.getLocale(mContext);
                DateFormat dateformat = DateFormat.getDateInstance(DateFormat.LONG, locale);
                for (File file : files) {
                    // Skips folders and any file not ending in ".mp3"; "Filename" drops the
                    // extension and "LastModified" holds the date in the app locale's long format.
                    if(!file.isDirectory() && file.getName().endsWith(".mp3")){
                        Date date = new Date(file.lastModified());
                        String lastModified = dateformat.format(date);
                        Bundle b = new Bundle();
                        b.putString("Filename", file.getName().replace(".mp3", ""));
                        b.putString("LastModified", lastModified);
                        long current = date.getTime();
                        // Counts the distance from today's midnight in either direction, in whole
                        // days, a file before midnight from the day it falls on. A file from 23:00
                        // yesterday gives 1 day and puts it in this week. A file 3 days 5 hours
                        // before midnight gives 4 days, which puts it in this week too.
                        long delta = Math.abs(current - today);
                        if(Math.abs(delta)>=0){
                            // A file at or after midnight gets floor(delta / day): one at 15:00
                            // today gives 0 and goes under Today. Files more than 30 days away go
                            // to Older, in either direction.
                            long elapsedDays = current >= today ? delta / daysInMilli : (delta - 1) / daysInMilli + 1;
                            if(elapsedDays == 0)
                                    arrayToday.add(b);
                            else if(elapsedDays > 0 && elapsedDays <= 7)
                                    arrayWeek.add(b);
                            else if(elapsedDays > 7 && elapsedDays <= 30)
                                    arrayMonth.add(b);
                            else
                                    arrayUnknown.add(b);
                        } else{
                                arrayUnknown.add(b);
                        }
                    }
                }

                // The groups are added in a fixed order, so header indices rise. With 2 files
                // today and 3 this week, headers sit at 0 and 3, and the list holds 7 entries.
                if(arrayToday.size()>0){
                    Bundle bToday = new Bundle();
                    bToday.putString("Header", mContext.getString(R.string.recordings_header_today));
                    mHeaders.add(0);
                    mRecordings.add(bToday);
                    mRecordings.addAll(arrayToday);
                }
                if(arrayWeek.size()>0){
                    Bundle bWeek = new Bundle();
                    bWeek.putString("Header", mContext.getString(R.string.recordings_header_this_week));
                    // Taken before the header is added, the size is the index this header will
                    // occupy.
                    mHeaders.add(mRecordings.size());
                    mRecordings.add(bWeek);
                    mRecordings.addAll(arrayWeek);
                }
                if(arrayMonth.size()>0){
                    Bundle bMonth = new Bundle();
                    bMonth.putString("Header", mContext.getString(R.string.recordings_header_this_month));
                    mHeaders.add(mRecordings.size());
                    mRecordings.add(bMonth);
                    mRecordings.addAll(arrayMonth);
                }
                if(arrayUnknown.size()>0){
                    Bundle bUnknown = new Bundle();
                    bUnknown.putString("Header", mContext.getString(R.string.recordings_header_older));
                    mHeaders.add(mRecordings.size());
                    mRecordings.add(bUnknown);
                    mRecordings.addAll(arrayUnknown);
                }
            }
        }

        // The count includes header rows, so 5 recordings in two groups report 7.
        if(mCountListener!=null)
            mCountListener.onCountChanged(mRecordings.size());
        if(refresh)
            notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when the position is out of range or no list exists.
     */
    public Bundle getItem(int position) {
        Bundle item = null;
        if(mRecordings!=null)
            try {
                item = mRecordings.get(position);
            }catch (Exception e){
                item = null;
            }
        return item;
    }

    @Override
    public int getItemCount() {
        return mRecordings !=null? mRecordings.size():0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        ViewHolder holder;
        // View type 1 comes only from getItemViewType for header indices; every other position
        // gets a recording row.
        switch (viewType){
            case 1:
                holder= new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_recording_header, parent, false));
                break;
            default:
                holder= new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_recording, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if(holder instanceof RowViewHolder){
            final Bundle item = mRecordings.get(position);
            holder.tvTitle.setText(item.getString("Filename",""));
            holder.tvSubtitle.setText(item.getString("LastModified",""));
            holder.btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time, so a row that has moved since binding still
                    // reports where it is now.
                    mCallback.showRecordingDialog(holder.getAdapterPosition());
                }
            });
            // Hides the divider when the next entry is a header, so the last row of a group has no
            // divider. The last row of the list keeps it, since its next index is not in mHeaders.
            holder.vDivider.setVisibility(getItemViewType(position+1)==1?View.GONE:View.VISIBLE);
            ((RowViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mItemClickListener!=null)
                        mItemClickListener.onItemClick(item);
                }
            });
        } else if(holder instanceof HeaderViewHolder){
            String header = mRecordings.get(position).getString("Header","");
            // Pre-Lollipop: space out the letters of the header
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
                header = header.replace(""," ").trim();
            holder.tvHeader.setText(header);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaders.contains(position)?1:0;
    }

    /**
     * Shared holder that declares the fields of both layouts; each subclass fills only its own, so
     * row fields stay null in headers and the other way round.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvSubtitle, tvHeader;
        View btDelete, vDivider;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class RowViewHolder extends ViewHolder {
        public RowViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
            btDelete = v.findViewById(R.id.btDelete);
            vDivider = v.findViewById(R.id.vDivider);
            // setBackground exists only from Jelly Bean, so older versions use the deprecated call
            // with the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                v.findViewById(R.id.vIcon).setBackground(mColorDrawable);
            else
                //noinspection deprecation
                v.findViewById(R.id.vIcon).setBackgroundDrawable(mColorDrawable);
        }
    }

    private class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View v){
            super(v);
            tvHeader = (TextView) v.findViewById(R.id.tvHeader);
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
                tvHeader.setTypeface(Fontutils.robotoMedium(mContext));
        }
    }

    public interface RecordingsCallback{
        void showRecordingDialog(int position);
    }
}

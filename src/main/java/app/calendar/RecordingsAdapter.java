/*
 * Lists the .mp3 files of one directory in a RecyclerView, sorted into four age groups, each
 * opened by a title row. setDirectory stores the path, and reload() rebuilds the flat row list and
 * the header positions from a fresh directory listing. getItemViewType turns those positions into
 * view type 1 for a header and 0 for a file, and onCreateViewHolder and onBindViewHolder build and
 * fill holders to match. A tap on a row hands its Bundle to the name listener, the delete view
 * hands the current adapter position to the selection listener, and every reload reports the new
 * row count.
 */
package app.calendar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import app.callbacks.CountListener;
import app.callbacks.NameClickListener;
import app.graphics.CircleDrawable;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the .mp3 files of one directory grouped under dated headers; mRecordings mixes header
 * Bundles and file Bundles, and mHeaders holds the positions of the headers.
 */
public class RecordingsAdapter extends RecyclerView.Adapter<RecordingsAdapter.ViewHolder> {
    /**
     * Used for string resources, the locale lookup and the medium typeface in header holders.
     */
    private Activity mContext;
    private String mPath;

    /**
     * Any of the three listeners may be null; every place that calls one checks for null first.
     */
    private RecordingSelectionListener mCallback;
    private final CountListener mCountListener;
    private NameClickListener mItemClickListener;

    private ArrayList<Bundle> mRecordings;
    private ArrayList<Integer> mHeaders;

    /**
     * One CircleDrawable in the theme accent colour, set as the icon background of every row
     * holder.
     */
    private Drawable mColorDrawable;

    /**
     * Milliseconds per second, minute, hour and day. Only daysInMilli (86,400,000) is read, to
     * turn a distance from midnight into whole days.
     */
    private final long secondsInMilli = 1000;
    private final long minutesInMilli = secondsInMilli * 60;
    private final long hoursInMilli = minutesInMilli * 60;
    private final long daysInMilli = hoursInMilli * 24;

    /**
     * The context must be non-null because the accent colour is read from it right away.
     */
    public RecordingsAdapter(@NonNull Activity context, @Nullable NameClickListener itemClickListener,
                                 @Nullable RecordingSelectionListener callback, @Nullable CountListener countListener) {
        super();
        mContext = context;
        mItemClickListener = itemClickListener;
        mCallback = callback;
        mCountListener = countListener;

        mColorDrawable = new CircleDrawable(ColorManager.Theme.getColorAccent(context));

        // Both lists start empty, so getItemCount is 0 until reload() runs.
        mRecordings = new ArrayList<>();
        mHeaders = new ArrayList<>();
    }

    /**
     * A null path makes reload() clear the list without reading any directory.
     */
    public void setDirectory(@Nullable String path, boolean update) {
        // With update false the path is only stored, and the rows keep showing the old directory
        // until reload() is called.
        mPath = path;

        if(update) reload();
    }

    /**
     * Rebuilds both lists from scratch. If the path is null or cannot be listed, the lists are
     * cleared and the count listener and notifyDataSetChanged are still called.
     */
    public void reload() {
        // Clearing first means a failed listing leaves an empty list, not the previous directory's
        // rows.
        mRecordings.clear();
        mHeaders.clear();

        if(mPath != null) {
            // Midnight of the current day in the default time zone; milliseconds are left as they
            // were, so the cutoff can be up to a second late.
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

            // listFiles gives null when the path is not a directory or cannot be read; the check
            // below then leaves the list empty.
            File[] files = new File(mPath).listFiles();

            if(files != null) {
                // Every date is formatted in the long style of the app's locale.
                Locale locale = MyApplication.getLocale(mContext);
                DateFormat dateformat = DateFormat.getDateInstance(DateFormat.LONG, locale);

                // Within a group, rows keep the order listFiles returns, which is not sorted by
                // name or date.
                for (File file : files) {
                    if (!file.isDirectory()) {
                        // endsWith is case-sensitive, so a file named "a.MP3" is skipped.
                        if (file.getName().endsWith(".mp3")) {
                            Date date = new Date(file.lastModified());
                            String lastModified = dateformat.format(date);

                            Bundle b = new Bundle();
                            // replace removes every ".mp3" in the name, not just the suffix:
                            // "a.mp3.mp3" is shown as "a".
                            b.putString("Filename", file.getName().replace(".mp3", ""));
                            // Only the formatted date is stored. The Bundle holds no timestamp, so
                            // rows cannot be re-sorted by time later.
                            b.putString("LastModified", lastModified);

                            long delta;
                            long current = date.getTime();
                            // The absolute distance from midnight decides the group, so a file
                            // dated in the future is grouped by how far ahead it is.
                            delta = Math.abs(current - today);

                            if(Math.abs(delta) >= 0) {
                                // Whole days from midnight, counting a file before midnight from the
                                // day it falls on: yesterday evening gives 1, the "this week" group;
                                // anything from 0 ms to just under 24 hours after midnight counts as
                                // today.
                                long elapsedDays = current >= today ? delta / daysInMilli : (delta - 1) / daysInMilli + 1;
                                // Worked example: a file 8 days and 1 hour before midnight gives
                                // delta 694,800,000, and (694,799,999 / 86,400,000) + 1 = 9, so it
                                // goes to the month group. A file exactly 86,400,000 ms before
                                // midnight gives 1, the week group.
                                if(elapsedDays == 0) { //The file was modified today
                                    arrayToday.add(b);
                                }
                                else if(elapsedDays > 0 && elapsedDays <= 7) { //The file was modified this week
                                    arrayWeek.add(b);
                                }
                                else if(elapsedDays > 7 && elapsedDays <= 30) { //The file was modified this month
                                    arrayMonth.add(b);
                                }
                                else { //The file is older than 30 days
                                    arrayUnknown.add(b);
                                }
                            }
                            else { //Just in case
                                arrayUnknown.add(b);
                            }
                        }
                    }
                }

                // Groups are added in the order today, week, month, older, and each header is
                // recorded at the position it takes before its rows are appended. Empty groups get
                // no header.
                if(arrayToday.size() > 0) {
                    Bundle bToday = new Bundle();
                    bToday.putString("Header", mContext.getString(R.string.recordings_header_today));
                    // mRecordings is empty at this point, so 0 equals mRecordings.size(), as used
                    // for the other groups.
                    mHeaders.add(0);
                    mRecordings.add(bToday);
                    mRecordings.addAll(arrayToday);
                }

                if(arrayWeek.size() > 0) {
                    Bundle bWeek = new Bundle();
                    bWeek.putString("Header", mContext.getString(R.string.recordings_header_this_week));
                    // Worked example: with 3 files today, the today header is at 0 and its rows at
                    // 1 to 3. mRecordings.size() is then 4, so the week header goes to position 4.
                    mHeaders.add(mRecordings.size());
                    mRecordings.add(bWeek);
                    mRecordings.addAll(arrayWeek);
                }

                if(arrayMonth.size() > 0) {
                    Bundle bMonth = new Bundle();
                    bMonth.putString("Header", mContext.getString(R.string.recordings_header_this_month));
                    mHeaders.add(mRecordings.size());
                    mRecordings.add(bMonth);
                    mRecordings.addAll(arrayMonth);
                }

                if(arrayUnknown.size() > 0) {
                    Bundle bUnknown = new Bundle();
                    bUnknown.putString("Header", mContext.getString(R.string.recordings_header_older));
                    mHeaders.add(mRecordings.size());
                    mRecordings.add(bUnknown);
                    mRecordings.addAll(arrayUnknown);
                }

            }
        }

        // The count passed on includes the header rows.
        if(mCountListener != null) mCountListener.onCountChanged(mRecordings.size());

        // Every row is redrawn, without item animations, because both lists were rebuilt.
        notifyDataSetChanged();
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public Bundle getItem(int position) {
        // Header Bundles are returned too. They carry a "Header" key and no "Filename" key.
        Bundle item = null;

        try {
            item = mRecordings.get(position);
        } catch (Exception e) {}

        return item;
    }

    @Override
    public int getItemCount() {
        // Header rows are counted along with file rows.
        return mRecordings.size();
    }

    @Override
    public RecordingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final ViewHolder holder;

        // View type 1 is a header and 0 a file row, matching getItemViewType.
        switch(viewType) {
            case 1:
                holder = new HeaderViewHolder(inflater.inflate(R.layout.lr_recording_header, parent, false));
                break;
            case 0:
            default:
                // Any view type other than 1 gets a file row.
                holder = new RowViewHolder(inflater.inflate(R.layout.lr_recording, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecordingsAdapter.ViewHolder holder, int position) {
        if(holder instanceof RowViewHolder) {
            final Bundle item = mRecordings.get(position);

            // The empty-string defaults show a blank line instead of null text when a key is
            // missing.
            holder.tvTitle.setText(item.getString("Filename", ""));
            holder.tvSubtitle.setText(item.getString("LastModified", ""));
            // Each bind sets a new listener, replacing the one left from the holder's earlier
            // position.
            holder.btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it stays right after items
                    // are added or removed.
                    if (mCallback != null) mCallback.onRecordingSelected(holder.getAdapterPosition());
                }
            });

            // Hides the divider when the next position is a header. The last row checks one past
            // the end, which is not in mHeaders, so it keeps its divider.
            holder.vDivider.setVisibility(getItemViewType(position + 1) != 1 ? View.VISIBLE : View.GONE);

            ((RowViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The Bundle captured at bind time is passed. It holds the name without
                        // ".mp3" and the formatted date, not a File or a full path.
                        mItemClickListener.accept(item);
                    }
                }
            });
        }
        else if(holder instanceof HeaderViewHolder) {
            // Only the "Header" key is set on header Bundles, so that is the only key read here.
            String header = mRecordings.get(position).getString("Header", "");

            // Below API 21 an empty target puts a space between every character, spacing out the
            // header letters; trim drops the space at each end.
            if (Build.VERSION.SDK_INT < 21)
                header = header.replace("", " ").trim();

            holder.tvHeader.setText(header);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes mHeaders matches the latest reload(); a lookup in the list costs time
        // proportional to the number of headers.
        return (mHeaders.contains(position) ? 1 : 0);
    }

    /**
     * The position counts header rows, so it indexes mRecordings (see getItem), not the files
     * alone. getAdapterPosition gives -1 (NO_POSITION) for a holder that is no longer bound, and
     * getItem(-1) returns null.
     */
    public interface RecordingSelectionListener {
        void onRecordingSelected(int position);
    }

    /**
     * One base holder with every field, so binding needs no cast; each subclass fills in only its
     * own views and leaves the rest null.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        View btDelete;
        View vDivider;

        TextView tvHeader, tvTitle, tvSubtitle;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeaderViewHolder extends ViewHolder {
        HeaderViewHolder(View v) {
            super(v);
            // The cast needs R.id.tvHeader in lr_recording_header to be a TextView.
            tvHeader = (TextView) v.findViewById(R.id.tvHeader);

            if (Build.VERSION.SDK_INT < 21)
                tvHeader.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
        }
    }

    private class RowViewHolder extends ViewHolder {
        RowViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
            btDelete = v.findViewById(R.id.btDelete);
            vDivider = v.findViewById(R.id.vDivider);

            // setBackground exists only from API 16 onward; older versions need the deprecated
            // call.
            if (Build.VERSION.SDK_INT >= 16) {
                // Every row shares the same mColorDrawable instance as its icon background.
                v.findViewById(R.id.vIcon).setBackground(mColorDrawable);
            }
            else {
                v.findViewById(R.id.vIcon).setBackgroundDrawable(mColorDrawable);
            }
        }
    }
}

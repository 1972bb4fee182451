/*
 * Lists calendar events, archived or current depending on the filter, grouped under header rows,
 * building on HomeworkListAdapter's shared fields, listeners and date format. setup queries the
 * database on a new background thread and builds header titles keyed by position from each event's
 * timestamp. It then posts the results to the main thread, where contents and headers are swapped
 * in, the view is notified and the count listener gets the new size. setFilter reloads only when
 * the archived flag changes. Header positions decide view types, and rows bind title, optional
 * note and date.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.AgendaFragment;
import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Interfaces.OnAdapterCountChangedListener;
import zalbevik.android.gradehelper.Interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class EventListAdapter extends HomeworkListAdapter {

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // PRIVATE VARIABLES
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    private boolean mArchived = false;

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // CLASS
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    private class HeaderViewHolder extends ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Older platforms get the medium typeface explicitly for the header title.
                tvTitle.setTypeface(Fontutils.robotoMedium(mContext));
            }
        }
    }

    private class ViewHolder extends HomeworkListAdapter.ViewHolder {

        public ViewHolder(View v) {
            super(v);

            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
            tvNote = (TextView) v.findViewById(R.id.tvNote);
            vDivider = v.findViewById(R.id.vDivider);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTOR
    // -----------------------------------------------------------------------------------------------------------------------------------------------------

    public EventListAdapter(Activity context, AgendaFragment.Filter filter, @Nullable OnItemClickListener<Bundle> clickListener, @Nullable OnAdapterCountChangedListener listener) {
        // The superclass is given null for its other three arguments; the listeners are assigned
        // directly afterwards.
        super(context, null, null, null);

        if (filter != null) mArchived = filter.getArchived();

        mClickListener = clickListener;

        mCountListener = listener;
    }

    @Override
    public void setup(boolean notifyDataSetChanged) {
        // The helper is fetched on the calling thread and then used from the worker thread.
        final DatabaseHelper helper = DatabaseManager.getDefaultHelper(mContext);
        final boolean refresh = notifyDataSetChanged;
        Runnable async = new Runnable() {
            @Override
            public void run() {
                // Archived is passed as 1 or 0, with results sorted by date ascending.
                final ArrayList<Bundle> contents = helper.getEvents(mSelection, null, null, (mArchived) ? 1 : 0, "date asc");
                // Headers are keyed by adapter position, which is how getItemViewType and the
                // header branch of binding read them.
                final SparseArrayCompat<String[]> headers = generateHeaders(contents, "Date_Timestamp");

                Runnable sync = new Runnable() {
                    @Override
                    public void run() {
                        // Swapping both fields together on the main thread keeps binding from
                        // seeing new contents paired with old headers.
                        mContents = contents;
                        mHeaders = headers;

                        // Contents arrive asynchronously, so the change is always notified,
                        // whatever refresh says.
                        notifyDataSetChanged();

                        if (mCountListener != null)
                            mCountListener.onAdapterCountChanged(mContents.size());
                    }
                };
                // RecyclerView adapters must change their data and notify on the main thread,
                // hence the post through the main looper.
                new Handler(mContext.getMainLooper()).post(sync);
            }
        };
        // Each call starts its own thread; if several overlap, the list ends with whichever result
        // is posted last.
        new Thread(async).start();
    }

    @Override
    public void setFilter(AgendaFragment.Filter filter) {
        boolean flag = false;

        // Only a change of the archived flag triggers a reload; other filter settings are ignored
        // here.
        if (mArchived != filter.getArchived()) {
            mArchived = filter.getArchived();
            flag = true;
        }

        if (flag) setup(true);
    }

    @Override
    public int getItemViewType(int position) {
        // mHeaders is null until the first background load posts, and every position counts as a
        // row until then.
        return (mHeaders != null && mHeaders.indexOfKey(position) >= 0) ? 1 : 0;
    }

    @Override
    public EventListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        EventListAdapter.ViewHolder vh = null;

        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_agenda_event, parent, false);
                vh = new EventListAdapter.ViewHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_agenda_header, parent, false);
                vh = new EventListAdapter.HeaderViewHolder(v);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final HomeworkListAdapter.ViewHolder holder, int position) {
        if (holder instanceof EventListAdapter.HeaderViewHolder) {
            EventListAdapter.HeaderViewHolder hHolder = (EventListAdapter.HeaderViewHolder) holder;

            // header[0] is the title and header[1] the subtitle, which is capitalised.
            String[] header = mHeaders.get(position);

            hHolder.tvTitle.setText(header[0]);
            hHolder.tvSubtitle.setText(StringUtils.capitalize(header[1]));
        } else if (holder instanceof EventListAdapter.ViewHolder) {
            final Bundle item = mContents.get(position);

            EventListAdapter.ViewHolder vHolder = (EventListAdapter.ViewHolder) holder;

            Date date = null;
            try {
                // An unparseable or missing Date leaves date null, and the subtitle then shows
                // "-".
                date = DateUtils.getSQLDateFormat().parse(item.getString("Date", ""));
            } catch (ParseException e) {
            }

            vHolder.tvTitle.setText(item.getString("Title", ""));

            String note = item.getString("Note", "");
            vHolder.tvNote.setText(note);
            // An empty note is hidden with GONE, so the row keeps no blank space for it.
            vHolder.tvNote.setVisibility((note.isEmpty()) ? View.GONE : View.VISIBLE);

            vHolder.tvSubtitle.setText((date != null) ? dateFormat1.format(date) : "-");

            // The divider shows only when the next position is a row and stays invisible before a
            // header. Past the last position there is no header key, so the last row's divider
            // stays visible.
            vHolder.vDivider.setVisibility((getItemViewType(position + 1) == 0) ? View.VISIBLE : View.INVISIBLE);

            vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click passes the Bundle this row was bound with; without a listener it
                    // is ignored.
                    if (mClickListener != null) mClickListener.onItemClick(item);
                }
            });
        }
    }
}

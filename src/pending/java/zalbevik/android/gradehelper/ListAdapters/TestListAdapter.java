package zalbevik.android.gradehelper.ListAdapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

/**
 * Adapter class that generates a list of {@link ViewHolder} objects starting from an ArrayList of Bundle objects
 * that contain test data.
 * Subclass of {@link HomeworkListAdapter}
 * Usage:
 * <code>
 * TestListAdapter adapter = new TestListAdapter(.....);  //See the constructor for further informations
 * recycleView.setAdapter(adapter);
 * adapter.setup(true);
 * </code>
 *
 * @see AgendaFragment
 */

public class TestListAdapter extends HomeworkListAdapter {

    /**
     * Used to filter data to display
     *
     * @see AgendaFragment.Filter
     */
    private boolean mArchived = false;

    /**
     * Adapter constructor method
     *
     * @param context       Activity context
     * @param filter        Object that contains data that will be used to filter data to display; NULL if no filter has to be applied
     * @param clickListener Listener for click on tests; <code>Bundle item</code> will contain the selected test information; NULL if no action has to be perfomed on click
     * @param countListener Listener called every time the elements number change; usually used to check if the list of element is empty;
     * @see AgendaFragment.Filter
     */
    public TestListAdapter(Activity context, @Nullable AgendaFragment.Filter filter, @Nullable OnItemClickListener<Bundle> clickListener, @Nullable OnAdapterCountChangedListener countListener) {
        // Passes null listeners to the parent and assigns them afterwards, so nothing in the
        // parent constructor sees them; with a null filter the adapter shows non-archived tests.
        super(context, null, null, null);
        if (filter != null) mArchived = filter.getArchived();
        mClickListener = clickListener;
        mCountListener = countListener;
    }

    @Override
    public void setup(boolean refresh) {
        final DatabaseHelper helper = DatabaseManager.getDefaultHelper(mContext);

        /* Starts a new thread that will get the elements from the database and fill mContents and mHeaders */
        Runnable load_async = new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the archived flag is passed as 1 or 0 and rows come
                // back sorted by date ascending, which the header grouping relies on.
                final ArrayList<Bundle> contents = helper.getTests(null, mSelection, null, null, mArchived ? 1 : 0, "date asc");
                final Bundle colors = helper.getSubjectColors();
                // Header positions are computed from the fresh list here, before the swap, so
                // contents and headers always stay paired.
                final SparseArrayCompat<String[]> headers = generateHeaders(contents, "Date_Timestamp");

                /* Fills mContents {@link HomeworkListAdapter#mContents} with the elements found in the database (empty if the query didn't produce results) */
                /* Fills mHeaders {@link HomeworkListAdapter#mHeaders} with the headers found inside mContents*/
                /* Calls the notifyDataSetChanged() method which will refresh the registered RecyclerView, whatever <code>refresh</code> says, as the contents arrive asynchronously */
                /* Calls the {@link OnAdapterCountChangedListener} passed to the constructor if different than NULL */
                Runnable update_ui = new Runnable() {
                    @Override
                    public void run() {
                        // All three fields are replaced together on the main thread; binding in
                        // between would otherwise mix a new list with old headers or colors.
                        mContents = contents;
                        mColors = colors;
                        mHeaders = headers;
                        notifyDataSetChanged();
                        if (mCountListener != null)
                            mCountListener.onAdapterCountChanged(mContents.size());
                    }
                };
                // Posts to the main looper because the adapter fields and notifyDataSetChanged
                // must only be touched on the UI thread.
                new Handler(mContext.getMainLooper()).post(update_ui);
            }
        };
        /* Starts the async thread {@see TestListAdapter#load_async} */
        new Thread(load_async).start();
    }

    /**
     * Reloads only when the archived flag actually differs; an unchanged filter triggers no query.
     */
    @Override
    public void setFilter(AgendaFragment.Filter filter) {
        boolean changed = false;
        if (mArchived != filter.getArchived()) {
            mArchived = filter.getArchived();
            changed = true;
        }
        if (changed) {
            setup(true);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;

        // 0: content row, 1: header row
        switch (viewType) {
            case 0: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_agenda_test, parent, false);
                vh = new ViewHolder(v);
                break;
            }
            case 1: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_agenda_header, parent, false);
                vh = new HeaderViewHolder(v);
                break;
            }
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(HomeworkListAdapter.ViewHolder holder, final int position) {

        /* Checks if the item is a header and sets its values */
        if (holder instanceof HeaderViewHolder) {
            // Header positions are keys of mHeaders, so this lookup only succeeds for positions
            // getItemViewType reported as 1.
            String header[] = mHeaders.get(position);

            holder.tvTitle.setText(header[0]);
            holder.tvSubtitle.setText(StringUtils.capitalize(header[1]));
        }
        /* Checks if the item is not a header */
        else if (holder instanceof ViewHolder) {
            final Bundle item = mContents.get(position);
            String note = item.getString("Note", "");
            String type = "";
            int color = mColorDefault;

            // Type 0 is a written exam, 1 an oral exam; any other value leaves the subtitle empty.
            switch (item.getInt("Type")) {
                case 0:
                    type = mContext.getString(R.string.test_written_exam);
                    break;
                case 1:
                    type = mContext.getString(R.string.test_oral_exam);
                    break;
                default:
                    break;
            }
            // Missing or malformed subject colors make parseColor throw, and the default color is
            // kept.
            try {
                color = Color.parseColor("#" + mColors.getString(item.getString("Subject", ""), ""));
            } catch (Exception e) {
            }

            GradientDrawable background = (GradientDrawable) holder.vColor.getBackground().mutate();
            background.setColor(color);

            holder.tvTitle.setText(item.getString("Title", ""));
            holder.tvNote.setText(note);
            holder.tvNote.setVisibility(note.isEmpty() ? View.GONE : View.VISIBLE);
            holder.tvSubtitle.setText(type);
            holder.tvSubject.setText(item.getString("Subject", ""));

            // An unparsable or empty date leaves the date text as it was, which can be a value
            // from a recycled row.
            try {
                Date date = DateUtils.getSQLDateFormat().parse(item.getString("Date", ""));
                if (date != null)
                    holder.tvDate.setText(dateFormat1.format(date));
            } catch (ParseException e) {
            }

            /* Hides the divider when the next item is not a content row */
            holder.vDivider.setVisibility(getItemViewType(position + 1) != 0 ? View.INVISIBLE : View.VISIBLE);

            /* Sets the onClickListener of the item */
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null)
                        mClickListener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a header only when it is a key in mHeaders; before the first load every
        // row counts as content.
        return mHeaders != null && mHeaders.indexOfKey(position) >= 0 ? 1 : 0;
    }

    /**
     * View holder for header item view
     */
    private class HeaderViewHolder extends ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);

            // Older platforms lack the medium weight, so the font is set by hand below Lollipop.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                tvTitle.setTypeface(Fontutils.robotoMedium(mContext));
            }
        }
    }

    /**
     * View holder for test item view
     */
    private class ViewHolder extends HomeworkListAdapter.ViewHolder {

        public ViewHolder(View v) {
            super(v);

            vColor = v.findViewById(R.id.vColor);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvNote = (TextView) v.findViewById(R.id.tvNote);
            tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
            tvSubject = (TextView) v.findViewById(R.id.tvSubject);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            vDivider = v.findViewById(R.id.vDivider);
        }
    }

}

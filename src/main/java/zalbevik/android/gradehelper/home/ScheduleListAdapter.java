/*
 * Lists up to five timetable entries in a RecyclerView, showing the first in a larger layout.
 * setContents replaces the list and redraws; setIsNextUp decides whether the remaining-time text
 * is shown. ViewHolder.bind fills subject, period and color, plus room, time and divider where the
 * inflated layout has those views, skipping any that are null. Taps on the row or its details
 * button go to the optional listener.
 */
package zalbevik.android.gradehelper.home;

import android.content.Context;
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
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.timetable.TimetableUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.ViewHolder> {

    /**
     * Package-private so other classes in this package can read the cap.
     */
    final static int MAX_COUNT = 5;

    private final static int ROW_ITEM = 0;
    private final static int ROW_ITEM_BIG = 1;

    private Context mContext;
    private OnItemClickListener<TimetableEntry> mEntryListener;
    private Locale mLocale;
    private Calendar mCal;
    private ArrayList<TimetableEntry> mContents;
    /**
     * Decides whether tvTime is shown; false until setIsNextUp changes it.
     */
    private boolean mIsNextUp;

    public ScheduleListAdapter(@NonNull Context context, @Nullable OnItemClickListener<TimetableEntry> entryListener) {
        super();
        mContext = context;
        mEntryListener = entryListener;
        mLocale = MyApplication.getLocale(mContext);
        mCal = Calendar.getInstance();
        // Starts empty so the list shows zero rows before the first setContents.
        mContents = new ArrayList<>();
        mIsNextUp = false;
    }

    public void setContents(@Nullable ArrayList<TimetableEntry> contents) {
        update(contents);
    }

    /**
     * Only a real change is stored; with updateGui false the new flag takes effect at the next
     * bind instead of forcing a redraw now.
     */
    void setIsNextUp(boolean isNextUp, boolean updateGui) {
        if(mIsNextUp != isNextUp) {
            mIsNextUp = isNextUp;
            if (updateGui) notifyDataSetChanged();
        }
    }

    /**
     * Stores the list by reference; a null list gives zero rows.
     */
    private void update(@Nullable ArrayList<TimetableEntry> contents) {
        mContents = contents;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holder = null;

        // Only the two types that getItemViewType returns can arrive here.
        switch (viewType) {
            case ROW_ITEM:
                View view1 = inflater.inflate(R.layout.lr_overview_schedule_item, parent, false);
                holder = new ViewHolder(view1);
                break;
            case ROW_ITEM_BIG:
                View view2 = inflater.inflate(R.layout.lr_overview_schedule_item_big, parent, false);
                holder = new ViewHolder(view2);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemCount caps the count, so position never reaches five here.
        TimetableEntry item = mContents.get(position);
        if(item != null) holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return mContents == null ? 0 : Math.min(mContents.size(), MAX_COUNT);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets the big layout, every other row the normal one.
        return mContents != null && position == 0 ? ROW_ITEM_BIG : ROW_ITEM;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvSubtitle;
        private TextView tvTime;
        private TextView tvRoom;
        private ImageView ivColor;
        private ImageView ivRoom;
        private ImageButton btDetails;
        private View vDivider;

        ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) view.findViewById(R.id.tvSubtitle);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvRoom = (TextView) view.findViewById(R.id.tvRoom);
            ivColor = (ImageView) view.findViewById(R.id.ivColor);
            ivRoom = (ImageView) view.findViewById(R.id.ivRoom);
            btDetails = (ImageButton) view.findViewById(R.id.btDetails);
            vDivider = view.findViewById(R.id.vDivider);
        }

        /**
         * Runs on every bind and sets every view it touches, since holders are reused across
         * entries.
         */
        void bind(@NonNull final TimetableEntry item) {
            String subject = item.getSubject();
            String period = TimetableUtils.getFormattedPeriod(mContext, item, mLocale);

            tvTitle.setText(subject);
            tvSubtitle.setText(period);
            ivColor.setColorFilter(item.getColor());

            // A null tvRoom means the inflated layout has no room views; otherwise label and icon
            // are hidden together when the location is empty.
            if(tvRoom != null) {
                String room = item.getLocation();
                boolean isRoomEmpty = room.isEmpty();

                tvRoom.setText(room);
                tvRoom.setVisibility(isRoomEmpty ? View.GONE : View.VISIBLE);
                ivRoom.setVisibility(isRoomEmpty ? View.GONE : View.VISIBLE);
            }

            if(tvTime != null) {
                // The delta is computed against the time of binding, so the text only updates when
                // the row is rebound, for example through setIsNextUp or setContents.
                long now = System.currentTimeMillis();
                String time = TimetableUtils.getFormattedDelta(mContext, item, now, false, mCal, mLocale);

                tvTime.setText(time);
                // INVISIBLE rather than GONE keeps the space reserved, so the row keeps its size
                // whether or not the time shows.
                tvTime.setVisibility(time.isEmpty() || !mIsNextUp ? View.INVISIBLE : View.VISIBLE);
            }

            // The divider appears only when the list has more than one row.
            if(vDivider != null) vDivider.setVisibility(getItemCount() > 1 ? View.VISIBLE : View.GONE);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mEntryListener != null)
                        mEntryListener.onItemClick(item);
                }
            };

            // Row and details button share one listener, so both report the same entry.
            itemView.setOnClickListener(clickListener);
            if(btDetails != null) btDetails.setOnClickListener(clickListener);
        }
    }
}

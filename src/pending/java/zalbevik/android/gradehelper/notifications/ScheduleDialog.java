/*
 * Shows a dialog for editing the list of notification times of day. A RecyclerView adapter puts an
 * add row at position 0 and one row per time after it. Tapping the add row opens a time picker
 * whose result is inserted in sorted order, and each row's delete button removes its time. On the
 * positive button, the dialog takes the list back from its adapter and hands it to the optional
 * callback; nothing is saved here.
 */
package zalbevik.android.gradehelper.notifications;

import android.app.FragmentManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class ScheduleDialog {

    /**
     * Receives the edited list of timestamps when the user confirms; it is the same list the
     * adapter has been editing.
     */
    public interface Callback {

        void onPositive(@NonNull ArrayList<Long> schedule);

    }

    /**
     * Loads the stored schedule, sorted and possibly empty, as the starting list.
     */
    public static MaterialDialog createInstance(@NonNull Context context, @NonNull FragmentManager fm,
                                                @Nullable Callback callback) {
        ArrayList<Long> configSchedule = NotificationSettings.getSchedule(context);
        return createInstance(context, configSchedule, fm, callback);
    }

    /**
     * The adapter edits configSchedule in place, so the caller's list reflects additions and
     * removals even when the dialog is cancelled.
     */
    public static MaterialDialog createInstance(@NonNull Context context, @NonNull ArrayList<Long> configSchedule,
                                                @NonNull FragmentManager fm,
                                                @Nullable final Callback callback){
        ListAdapter adapter = new ListAdapter(context, fm, configSchedule);
        return new MaterialDialog.Builder(context)
                .title(R.string.settings_notifications_time_of_day)
                .adapter(adapter, new LinearLayoutManager(context))
                .positiveText(R.string.label_confirm)
                .negativeText(R.string.label_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The adapter is fetched back from the dialog's list rather than captured.
                        // The instanceof check makes this a no-op if another adapter is set, and a
                        // null callback also makes it a no-op.
                        RecyclerView list = dialog.getRecyclerView();
                        RecyclerView.Adapter a = list.getAdapter();
                        if(a instanceof ListAdapter) {
                            ArrayList<Long> schedule = ((ListAdapter) a).getContents();
                            if(callback != null) callback.onPositive(schedule);
                        }
                    }
                })
                .build();
    }

    /**
     * Adapter positions are shifted by one: position 0 is the add header, and position n shows
     * mContents at n-1. mCal is shared by addItem and toTimeInMinutes, so each call overwrites its
     * time.
     */
    private static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        private final static int ITEM_TYPE_ROW = 0;
        private final static int ITEM_TYPE_HEADER = 1;

        private Context mContext;
        private FragmentManager mFragmentManager;
        private ArrayList<Long> mContents;
        private Calendar mCal;
        private Locale mLocale;

        ListAdapter( @NonNull Context context, @NonNull FragmentManager fragmentManager,
                     @NonNull ArrayList<Long> contents ){
            mContext = context;
            mFragmentManager = fragmentManager;
            mContents = contents;
            mCal = Calendar.getInstance();
            mLocale = MyApplication.getLocale(context);
        }

        private ArrayList<Long> getContents() {
            return mContents;
        }

        /**
         * Builds a timestamp for today at the picked hour and minute, with seconds and
         * milliseconds zeroed; for example, 07:30 becomes today at 07:30:00.000. Picking the same
         * time twice on one day adds it once. The check compares full timestamps, so a stored
         * entry from another date with the same hour and minute is not matched.
         */
        private void addItem( int hour, int minute ){
            mCal.setTimeInMillis( System.currentTimeMillis() );
            mCal.set( Calendar.HOUR_OF_DAY, hour );
            mCal.set( Calendar.MINUTE, minute );
            mCal.set( Calendar.SECOND, 0 );
            mCal.set( Calendar.MILLISECOND, 0 );

            long val = mCal.getTimeInMillis();
            if( ! mContents.contains(val) ) {
                mContents.add( mCal.getTimeInMillis() );
                // Keeps the list ascending so rows appear earliest first after every insert.
                Collections.sort(mContents);

                notifyDataSetChanged();
            }
        }

        private void removeItem( long timeInMillis ){
            // Boxing with Long.valueOf selects remove(Object) instead of remove(int index), so the
            // value itself is removed rather than the element at that position.
            if( mContents.remove(Long.valueOf(timeInMillis)) )
                notifyDataSetChanged();
        }

        /**
         * Returns minutes since midnight; for example, 16:30 gives 990.
         */
        private int toTimeInMinutes(long timeInMillis){
            mCal.setTimeInMillis(timeInMillis);
            return mCal.get(Calendar.HOUR_OF_DAY) * 60 + mCal.get(Calendar.MINUTE);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder;
            switch (viewType){
                case ITEM_TYPE_HEADER: {
                    View v = LayoutInflater.from( parent.getContext() )
                            .inflate(R.layout.lr_notifications_schedule_add, parent, false);
                    holder = new HeaderViewHolder( v );
                    break;
                }
                // Unknown view types fall through to the row layout.
                default:
                case ITEM_TYPE_ROW: {
                    View v = LayoutInflater.from( parent.getContext() )
                            .inflate(R.layout.lr_notifications_schedule, parent, false);
                    holder = new RowViewHolder( v );
                    break;
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A failed lookup leaves item null, which binds an empty title and no delete action.
            if(holder instanceof RowViewHolder){
                Long item = null;
                // Position 0 is the header row
                try{ item = mContents.get(holder.getAdapterPosition()-1); }
                catch (Exception e){ }
                ((RowViewHolder) holder).bind(item);
            }
        }

        @Override
        public int getItemCount() {
            // The extra slot is the header, so an empty schedule still shows the add row.
            return mContents.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_ROW;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ViewHolder(View itemView) {
                super(itemView);
            }

        }

        private class RowViewHolder extends ViewHolder {
            TextView tvTitle;
            ImageButton ivDelete;

            RowViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                ivDelete = itemView.findViewById(R.id.btDelete);
            }

            private void bind(@Nullable final Long item){
                String time = "";
                if(item != null)
                    time = DateUtils.formatTimeInMinutes(mContext, mLocale, toTimeInMinutes(item));
                tvTitle.setText(time);

                // Clears the listener when there is no item, so a recycled view cannot delete the
                // time it showed before.
                ivDelete.setOnClickListener( item != null ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItem(item);
                    }
                } : null);
            }
        }

        private class HeaderViewHolder extends ViewHolder
                implements View.OnClickListener {

            HeaderViewHolder(View itemView) {
                super(itemView);
                // The whole header view is clickable, not a single button inside it.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                TimePickerDialog.OnTimeSetListener listener =
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                // Seconds from the picker are ignored; addItem zeroes them.
                                addItem( hourOfDay, minute );
                            }
                        };
                // The picker follows the device's 12/24-hour setting.
                boolean is24hour = DateFormat.is24HourFormat( mContext );
                TimePickerDialog.newInstance(listener, is24hour)
                        .show( mFragmentManager, "TimePickerFragment" );
            }

        }

    }

}

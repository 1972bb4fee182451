/*
 * Binds the fragment's notice list to rows that show the title, category, a short date, a read or
 * unread icon and an attachment marker. update copies the list from the fragment it was given,
 * reports the new size to the count listener and redraws every row. A row click passes the notice
 * bound to that row to the item click listener.
 */
package zalbevik.android.gradehelper.api.classeviva;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {

    private Context mContext;
    private NoticeFragment mCallback;
    private OnItemClickListener<ClasseVivaParser.Notice> mItemClickListener;
    private OnCountChangedListener mCountListener;
    /**
     * Day number and abbreviated month in the app's locale; in English, for example, the fifth of
     * March formats as "5 Mar".
     */
    private DateFormat mDateFormat;

    /**
     * A separate copy, so changes to the fragment's list appear only after the next update.
     */
    private ArrayList<ClasseVivaParser.Notice> mContents;

    NoticeListAdapter(@NonNull Context context, @Nullable NoticeFragment callback, @Nullable OnItemClickListener<ClasseVivaParser.Notice> itemClickListener, @Nullable OnCountChangedListener countListener) {
        this.mContext = context;
        this.mCallback = callback;
        this.mItemClickListener = itemClickListener;
        this.mCountListener = countListener;
        this.mContents = new ArrayList<>();
        this.mDateFormat = new SimpleDateFormat("d MMM", MyApplication.getLocale(context));
    }

    void update() {
        // Replaces the contents rather than appending, so repeated updates never duplicate rows;
        // with no fragment the list ends up empty.
        mContents.clear();
        mContents.addAll(getNotices());
        if (mCountListener != null)
            mCountListener.onCountChanged(mContents.size());
        // Notifies for the whole data set because the copied list may have changed in any way.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.classeviva_lr_notice, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ClasseVivaParser.Notice item = mContents.get(position);
        String title = item.getTitle();

        holder.tvTitle.setText(title);
        holder.tvSubtitle.setText(item.getCategory());
        holder.tvDate.setText(mDateFormat.format(item.getDate()));
        // An open envelope icon marks read notices and a closed one marks unread notices.
        if (item.isRead())
            holder.ivIcon.setImageResource(R.drawable.ic_email_open_outline_grey600);
        else
            holder.ivIcon.setImageResource(R.drawable.ic_email_outline_grey600);
        holder.ivAttach.setVisibility(item.hasAttachment() ? View.VISIBLE : View.GONE);
        // Hides the divider on the last row, counted against the fragment's list: with 3 notices,
        // position 2 gives 3 >= 3, so the divider is GONE.
        holder.vDivider.setVisibility(position + 1 >= getNotices().size() ? View.GONE : View.VISIBLE);

        // The listener is set again on every bind, so a recycled row reports the notice it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContents.size();
    }

    private ArrayList<ClasseVivaParser.Notice> getNotices() {
        // Without a fragment an empty list is returned, so update clears the adapter.
        return mCallback != null ? mCallback.getNotices() : new ArrayList<ClasseVivaParser.Notice>();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvSubtitle, tvDate;
        ImageView ivIcon;
        View vDivider;
        ImageView ivAttach;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
            this.tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            this.ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            this.vDivider = itemView.findViewById(R.id.vDivider);
            this.ivAttach = (ImageView) itemView.findViewById(R.id.ivAttach);
        }
    }
}

/*
 * Shows up to five agenda items (homework, exams, reminders) as numbered rows in a RecyclerView.
 * setContents swaps in a list and redraws, getItemCount caps the row count at MAX_COUNT, and
 * onBindViewHolder picks the title, secondary line, fallback label and check icon by the item's
 * type. Homework whose finished value is set gets a struck-through title and an accent-tinted
 * checked icon. A click on a row hands its item to the optional listener.
 */
package zalbevik.android.gradehelper.home;

import android.content.Context;
import android.graphics.Paint;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.ArrayList;
import java.util.Locale;

public class AgendaListAdapter extends RecyclerView.Adapter<AgendaListAdapter.ViewHolder> {
    /**
     * Cap on rows shown; a list of eight items shows only its first five.
     */
    private static final int MAX_COUNT = 5;

    private Context mContext;
    private OnItemClickListener<Item> mItemListener;
    private ArrayList<Item> mContents;
    private Locale mLocale;

    private int mColorNormal;
    private int mColorAccent;

    public AgendaListAdapter(@NonNull Context context, @Nullable OnItemClickListener<Item> itemListener) {
        super();
        mContext = context;
        mItemListener = itemListener;
        mLocale = MyApplication.getLocale(context);

        // Tint for the unchecked homework icon; mColorAccent, read from the theme, tints the
        // checked one.
        mColorNormal = 0xFF757575;
        mColorAccent = ColorManager.Theme.getColorAccent(mContext);
    }

    /**
     * The list is kept by reference, not copied, and a null list yields zero rows; later changes
     * to it appear only after another notifyDataSetChanged.
     */
    public void setContents(ArrayList<Item> contents) {
        mContents = contents;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lr_overview_agenda_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItem returns null when the contents are missing or the position is out of range, and
        // then nothing here touches the recycled view.
        final Item item = getItem(position);
        if(item != null){
            // Flags come from tvIndex, which this code never strikes through, so Exam and Reminder
            // titles are drawn without strikethrough even in a view recycled from a finished
            // homework row.
            int paintFlags = holder.tvIndex.getPaintFlags();
            boolean showCheck = false;
            boolean isFinished = false;
            String subjectName = null;
            String subtitle = null;

            if(item instanceof Homework){
                subjectName = ((Homework) item).getSubject();
                subtitle = ((Homework) item).getTitle();

                if(subjectName == null || subjectName.isEmpty())
                    subjectName = mContext.getString(R.string.label_homework_sing);

                showCheck = true;
                // A homework counts as finished when getFinished returns any non-null value.
                isFinished = ((Homework) item).getFinished() != null;

                if (isFinished) paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
                else paintFlags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
            }
            else if (item instanceof Exam) {
                subjectName = ((Exam) item).getSubject();
                subtitle = ((Exam) item).getTitle();

                if(subjectName == null || subjectName.isEmpty())
                    subjectName = mContext.getString(R.string.label_exam);
            }
            else if (item instanceof Reminder) {
                // Reminders use their notes as the secondary line, falling back to the event label
                // when the notes are empty.
                subjectName = ((Reminder) item).getNotes();
                subtitle = ((Reminder) item).getTitle();

                if(subjectName == null || subjectName.isEmpty())
                    subjectName = mContext.getString(R.string.label_event);
            }

            // Numbering is 1-based and uses the app locale: adapter position 0 shows "1.".
            holder.tvIndex.setText(String.format(mLocale, "%d.", holder.getAdapterPosition() + 1));
            // An empty or null title shows "-" so the row never looks blank.
            holder.tvTitle.setText(subtitle == null || subtitle.isEmpty() ? "-" : subtitle);
            holder.tvTitle.setPaintFlags(paintFlags);
            // Only an item of some other Item subtype leaves subjectName null, and then the
            // secondary line is hidden so the row shrinks.
            holder.tvSubtitle.setText(subjectName == null || subjectName.isEmpty() ? "" : subjectName);
            holder.tvSubtitle.setVisibility(subjectName == null || subjectName.isEmpty() ? View.GONE : View.VISIBLE);

            // The icon is set or hidden on every bind because views are recycled between homework
            // and non-homework rows.
            if(showCheck) {
                holder.ivCheck.setVisibility(View.VISIBLE);
                holder.ivCheck.setColorFilter(isFinished ? mColorAccent : mColorNormal);
                holder.ivCheck.setImageResource(isFinished
                        ? R.drawable.ic_checkbox_marked_circle_grey600_24dp
                        : R.drawable.ic_checkbox_blank_circle_outline_grey600);
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }

            // Prepare click listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) mItemListener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Any exception from get, such as an index past the end, is swallowed and yields null.
     */
    private Item getItem(int position) {
        Item item = null;
        if(mContents != null) {
            try {
                item = mContents.get(position);
            } catch (Exception e) {
                // Do nothing
            }
        }
        return item;
    }

    @Override
    public int getItemCount() {
        // With three items three rows are shown; with nine, only five.
        return mContents == null ? 0 : Math.min(MAX_COUNT, mContents.size());
    }

    /**
     * Holds the four views looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvTitle;
        TextView tvSubtitle;
        ImageView ivCheck;

        public ViewHolder(View v) {
            super(v);
            tvIndex = (TextView) v.findViewById(R.id.tvIndex);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
            ivCheck = (ImageView) v.findViewById(R.id.ivCheck);
        }
    }
}

/*
 * Shows a capped agenda of homework, exams and reminders in a RecyclerView. setContents stores the
 * list, reports its full size to an optional count listener and redraws. getItemCount and
 * getItemViewType then lay out up to mItemLimit rows, plus one footer cell when there are more
 * items. onCreateViewHolder builds a row or footer holder from the view type, and onBindViewHolder
 * fills it. Tapping a row builds a Bundle from the item, adds a color and a from-service flag, and
 * opens ItemInfoActivity; homework and exam colors come from their subject, looked up through the
 * callback's local database.
 */
package zalbevik.android.gradehelper.subjects;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zalbevik.android.gradehelper.ItemInfoActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.interfaces.DatabaseCallback;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.ArrayList;
import java.util.Locale;

class AgendaListAdapter extends RecyclerView.Adapter<AgendaListAdapter.ViewHolder> {
    private Context mContext;
    private Locale mLocale;

    private DatabaseCallback mCallback;
    private ArrayList<Item> mContents;
    /**
     * Number of rows shown before the rest is folded into the footer. It is compared unboxed, so
     * it must not be null.
     */
    private Integer mItemLimit;
    private OnCountChangedListener mCountListener;

    /**
     * Tint for checked homework icons. It is dark grey until setColor is called.
     */
    private int mColor;

    AgendaListAdapter(@NonNull Context context, @NonNull DatabaseCallback callback, @NonNull Integer itemLimit) {
        mContext = context;
        mCallback = callback;
        mItemLimit = itemLimit;

        mLocale = MyApplication.getLocale(context);

        mColor = Color.DKGRAY;
    }

    /**
     * The listener receives the full list size, not the capped count from getItemCount.
     */
    void setContents(@NonNull ArrayList<Item> contents) {
        mContents = contents;

        if (mCountListener != null)
            mCountListener.onCountChanged(mContents.size());

        notifyDataSetChanged();
    }

    /**
     * Passing refresh as false only stores the color for the next bind, for example when
     * setContents will redraw right after.
     */
    void setColor(int color, boolean refresh) {
        mColor = color;

        if (refresh)
            notifyDataSetChanged();
    }

    void setOnCountChangedListener(OnCountChangedListener listener) {
        mCountListener = listener;
    }

    @Override
    public AgendaListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AgendaListAdapter.ViewHolder vh;

        // View type 0 is the footer and 1 a normal row; any other value falls through to a row.
        switch (viewType) {
            case 0:
                View vFooter = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_overview_agenda_footer, parent, false);

                vh = new FooterViewHolder(vFooter);

                break;
            case 1:
            default:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_overview_agenda_item, parent, false);

                vh = new RowViewHolder(v);

                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof AgendaListAdapter.RowViewHolder) {
            final Item item = getItem(position);

            // getItem yields null for a missing list or an out-of-range position; the holder is
            // then left showing whatever it was last bound to.
            if (item != null) {
                // Flag 1 marks items synced from a service
                final boolean fromService = item.hasFlag(1);

                String title = null;
                String subtitle = null;
                String subject = "";
                boolean checkable = false;
                boolean checked = false;

                // Homework and Exam show their subject as the subtitle and keep it for the color
                // lookup on click, while a Reminder shows its notes and leaves the subject empty.
                // Only homework gets a check icon, which is checked when getFinished is non-null.
                if (item instanceof Homework) {
                    title = ((Homework) item).getTitle();
                    subtitle = ((Homework) item).getSubject();
                    subject = ((Homework) item).getSubject();

                    checkable = true;
                    checked = ((Homework) item).getFinished() != null;
                } else if (item instanceof Exam) {
                    title = ((Exam) item).getTitle();
                    subtitle = ((Exam) item).getSubject();
                    subject = ((Exam) item).getSubject();
                } else if (item instanceof Reminder) {
                    title = ((Reminder) item).getTitle();
                    subtitle = ((Reminder) item).getNotes();
                }

                holder.tvTitle.setText((title != null && !title.isEmpty()) ? title : "-");
                holder.tvSubtitle.setText((subtitle != null && !subtitle.isEmpty()) ? subtitle : "");
                // An empty or null subtitle is set to GONE, so it takes no space in the row.
                holder.tvSubtitle.setVisibility((subtitle != null && !subtitle.isEmpty()) ? View.VISIBLE : View.GONE);

                if (checkable) {
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    // Checked icons use the adapter color; unchecked ones use a fixed grey.
                    holder.ivCheck.setColorFilter(checked ? mColor : 0xFF757575);
                    holder.ivCheck.setImageResource(checked ?
                            R.drawable.ic_checkbox_marked_circle_grey600_24dp :
                            R.drawable.ic_checkbox_blank_circle_outline_grey600);
                } else {
                    holder.ivCheck.setVisibility(View.GONE);
                }

                final String subjectName = subject;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = null;

                        // Bundle initialization
                        if (item instanceof Homework || item instanceof Exam) {
                            DatabaseHelper helper = mCallback.getLocalDatabase();

                            if (helper != null) {
                                Subject vSubject = helper.getSubject(subjectName);

                                if (vSubject != null) {
                                    bundle = item.toBundle();
                                    bundle.putInt("item_info_activity_color_key", vSubject.getColor(Color.DKGRAY));
                                }
                            }
                        } else if (item instanceof Reminder) {
                            bundle = item.toBundle();
                            bundle.putInt("item_info_activity_color_key", ((Reminder) item).getColor(Color.DKGRAY));
                        }

                        if (bundle != null) {
                            Intent infoIntent = new Intent(mContext, ItemInfoActivity.class);

                            // This flag is added only after a bundle exists, so every launched
                            // screen receives both the color key and this key.
                            bundle.putBoolean("item_info_activity_from_service_key", fromService);

                            infoIntent.putExtras(bundle);
                            mContext.startActivity(infoIntent);
                        } else {
                            Toast.makeText(mContext, R.string.message_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else if (holder instanceof AgendaListAdapter.FooterViewHolder) {
            // Example: 8 items with a limit of 5 give 6 cells, and the footer at position 5 reads
            // 3 more events.
            int hiddenCount = mContents.size() - mItemLimit;
            String title = String.format(mLocale, "%d more events", hiddenCount);

            holder.tvTitle.setText(title);
        }
    }

    /**
     * Any exception from the lookup, such as an index past the end, is swallowed and becomes null.
     */
    private Item getItem(int position) {
        Item item;

        if (mContents == null)
            item = null;
        else {
            try {
                item = mContents.get(position);
            } catch (Exception ignored) {
                item = null;
            }
        }

        return item;
    }

    @Override
    public int getItemCount() {
        // Returns the capped rows plus one footer cell when the list is longer than the limit,
        // otherwise the list size, and 0 while no list is set.
        return mContents != null ? mContents.size() > mItemLimit ? mItemLimit + 1 : mContents.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        // The footer is used only when the list overflows; position mItemLimit is then the last
        // cell and gets type 0.
        if (mContents != null && mContents.size() > mItemLimit) {
            if (position >= mItemLimit)
                viewType = 0;
            else
                viewType = 1;
        } else {
            viewType = 1;
        }

        return viewType;
    }

    /**
     * Shared holder type, so onBindViewHolder can reach the views without casting; each subclass
     * fills only the fields its layout has.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvSubtitle;
        ImageView ivCheck;

        public ViewHolder(View v) {
            super(v);
        }
    }

    private class RowViewHolder extends AgendaListAdapter.ViewHolder {
        RowViewHolder(View v) {
            super(v);

            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
            ivCheck = (ImageView) v.findViewById(R.id.ivCheck);
        }
    }

    /**
     * Only the title is looked up here. tvSubtitle and ivCheck stay null, so footer binding may
     * touch only tvTitle.
     */
    private class FooterViewHolder extends AgendaListAdapter.ViewHolder {
        FooterViewHolder(View v) {
            super(v);

            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        }
    }
}

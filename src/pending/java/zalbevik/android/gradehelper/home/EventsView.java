/*
 * Shows a white card that lists homework, exams and reminders supplied by a ContentsCallback, and
 * opens a detail screen when a row is tapped. Construction inflates the layout, reads the title
 * and empty-message text from XML attributes and attaches an adapter. The adapter keeps no copy of
 * the list and asks the callback for items on every count and bind. Callers set the callback, then
 * call update() to refresh the rows and to choose between the list and the empty message. The
 * "more" button asks the callback to navigate, and each row starts ItemInfoActivity with the
 * item's bundle.
 */
package zalbevik.android.gradehelper.Home;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.ItemInfoActivity;
import zalbevik.android.gradehelper.Models.Exam;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.Reminder;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.Utilities.Fontutils;

public class EventsView extends FrameLayout {

    private TextView tvTitle, tvSubtitle, tvEmpty;
    private RecyclerView recyclerView;
    private ListAdapter mAdapter;

    private ContentsCallback mCallback;

    public EventsView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public EventsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public EventsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * All three constructors share this setup. obtainStyledAttributes gets zero as its default
     * style attribute, so the defStyle argument does not change which attribute values are read.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EventsView, 0, 0);
        // Index 0 is the title and index 1 the empty message, in the order of the EventsView
        // styleable; an attribute missing from XML yields null, which the setText calls below
        // replace with an empty string.
        String mTitle = a.getString(0);
        String mEmptyMsg = a.getString(1);
        // The strings were copied out above, so the TypedArray can go back to the pool before the
        // layout is inflated.
        a.recycle();

        // The layout is inflated as children of this FrameLayout, so the findViewById calls below
        // resolve views inside it.
        inflate(getContext(), R.layout.layout_today_events, this);
        setBackgroundColor(Color.WHITE);

        TextView btMore = (TextView) findViewById(R.id.btMore);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSubtitle = (TextView) findViewById(R.id.tvSubtitle);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        tvTitle.setText(mTitle != null ? mTitle : "");
        tvEmpty.setText(mEmptyMsg != null ? mEmptyMsg : "");

        // The empty message starts hidden; only update() shows it, once it has counted zero items.
        tvEmpty.setVisibility(GONE);

        mAdapter = new ListAdapter();
        // Vertical scrolling is turned off, so the RecyclerView never scrolls its own rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(mAdapter);

        // The button always requests the homework navigation target; without a callback a tap does
        // nothing.
        btMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onNavigationRequest(R.id.navigation_homework);
                }
            }
        });

        // Set typeface on older devices
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tvTitle.setTypeface(Fontutils.robotoMedium(getContext()));
            btMore.setTypeface(Fontutils.robotoMedium(getContext()));
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int rid) {
        tvTitle.setText(rid);
    }

    public void setSubtitle(String subtitle) {
        tvSubtitle.setText(subtitle);
    }

    public void setContentsCallback(ContentsCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Call this after setting the callback or after the callback's list changes. The item count is
     * read again from the callback: with 0 items the empty message shows and the list is hidden,
     * and with 1 or more it is the reverse.
     */
    public void update() {
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getItemCount() > 0) {
            tvEmpty.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
        } else {
            tvEmpty.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        }
    }

    /**
     * Holds no data of its own; every count and bind goes through mCallback, so a new list shows
     * up on the next notify.
     */
    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        /**
         * Grey tint for an unfinished homework check mark; the accent tint below marks a finished
         * one.
         */
        private int mColorNormal = Color.parseColor("#757575");
        /**
         * Evaluated when init constructs the adapter, so it takes the theme accent of the view's
         * context once.
         */
        private int mColorAccent = ColorManager.Theme.getColorAccent(getContext());

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvSubtitle;
            ImageView ivIcon, ivCheck;

            public ViewHolder(View v) {
                super(v);
                tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
                ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
                ivCheck = (ImageView) v.findViewById(R.id.ivCheck);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.lr_today_event, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A null item, from a missing callback, a null list or a failed lookup, leaves the
            // holder unbound.
            final Item item = getItem(position);
            if (item != null) {
                String title = null;
                String subtitle = null;
                // The result of hasFlag(1) is only forwarded to the detail screen as the
                // from-service extra.
                final boolean fromService = item.hasFlag(1);
                boolean icChecked = false, icCheckable = false;
                int icRes;
                String tag = "";
                // The branch is chosen by runtime type. Only Homework is checkable, and it counts
                // as checked when getFinished() is non-null. Homework and Exam use their subject
                // as the colour lookup tag; Reminder and unknown types keep the empty tag.
                if (item instanceof Homework) {
                    title = ((Homework) item).getTitle();
                    subtitle = ((Homework) item).getSubject();
                    icRes = R.drawable.ic_book_open_variant_white;
                    icCheckable = true;
                    icChecked = ((Homework) item).getFinished() != null;
                    tag = ((Homework) item).getSubject();
                } else if (item instanceof Exam) {
                    title = ((Exam) item).getTitle();
                    subtitle = ((Exam) item).getSubject();
                    icRes = R.drawable.ic_clipboard_outline_grey600;
                    tag = ((Exam) item).getSubject();
                } else if (item instanceof Reminder) {
                    title = ((Reminder) item).getTitle();
                    subtitle = ((Reminder) item).getNotes();
                    icRes = R.drawable.ic_bell_outline_grey600;
                } else {
                    icRes = R.drawable.ic_help_circle_grey600_24dp;
                }

                // A missing or empty title shows "-"; a missing or empty subtitle is hidden. For
                // example, a Reminder with null notes shows only its title line.
                holder.tvTitle.setText(title == null || title.isEmpty() ? "-" : title);
                holder.tvSubtitle.setText(subtitle == null || subtitle.isEmpty() ? "" : subtitle);
                holder.tvSubtitle.setVisibility(subtitle == null || subtitle.isEmpty() ? GONE : VISIBLE);
                holder.ivIcon.setImageResource(icRes);
                // A checkable item shows the filled icon tinted accent when checked and the
                // outline icon tinted grey otherwise; every other type hides the check.
                if (icCheckable) {
                    holder.ivCheck.setVisibility(VISIBLE);
                    holder.ivCheck.setColorFilter(icChecked ? mColorAccent : mColorNormal);
                    holder.ivCheck.setImageResource(icChecked ? R.drawable.ic_checkbox_marked_circle_grey600_24dp : R.drawable.ic_checkbox_blank_circle_outline_grey600);
                } else {
                    holder.ivCheck.setVisibility(GONE);
                }
                // tag is reassigned above, so it is copied into a final local that the anonymous
                // listener can capture.
                final String s = tag;
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The subject is looked up by tag, and its "Color" value is parsed as hex
                        // after a "#" is prepended. Any exception while reading or parsing leaves
                        // assignedColor null, and then no colour extra is added.
                        DatabaseHelper helper = DatabaseManager.getDefaultHelper(getContext());
                        Bundle subjectItem = helper.getSubject(s);
                        Integer assignedColor = null;
                        try {
                            assignedColor = Color.parseColor("#" + subjectItem.getString("Color", ""));
                        } catch (Exception e) {/**/}
                        Intent i = new Intent(getContext(), ItemInfoActivity.class);
                        // The item's own bundle carries the extras, with the optional colour and
                        // the from-service flag added before the activity starts.
                        Bundle b = item.toBundle();
                        if (assignedColor != null) {
                            b.putInt("item_info_activity_color_key", assignedColor);
                        }
                        b.putBoolean("item_info_activity_from_service_key", fromService);
                        i.putExtras(b);
                        getContext().startActivity(i);
                    }
                });
            }
        }

        /**
         * Returns null when there is no callback, when the list is null, or when get throws, for
         * example because pos is out of range.
         */
        private Item getItem(int pos) {
            Item item = null;
            if (mCallback != null && mCallback.getItems() != null) {
                try {
                    item = mCallback.getItems().get(pos);
                } catch (Exception e) {/**/}
            }
            return item;
        }

        @Override
        public int getItemCount() {
            // Reports 0 without a callback or list, so update() then shows the empty message.
            return mCallback != null && mCallback.getItems() != null ? mCallback.getItems().size() : 0;
        }
    }

}

package zalbevik.android.gradehelper.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.ItemInfoActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Subject;

import java.util.ArrayList;

/**
 * Lists the next 7 days of homework and exams for one subject, optionally capped at a maximum
 * count. It is meant for subject tabs.
 */
public class EventListAdapterLite extends RecyclerView.Adapter<EventListAdapterLite.ViewHolder> {
    private final Context mContext;

    private ArrayList<Item> mContents;
    private String mSubject;
    private Service mService;
    private int mColor;
    private Integer mMaxCount;
    /**
     * Event list adapter constructor, it is lighter and designed for showing in subject tabs
     * @param context Context. Must not be null
     * @param service Service. Can be null, it means no service items will be used in the list
     * @param subject Subject to search for in the event list. Must not be null
     * @param autoSetup If true, the function setUp() will be called
     */
    public EventListAdapterLite(@NonNull Context context, @Nullable Service service, @NonNull String subject, int color, Integer maxCount, boolean autoSetup){
        mContext = context;
        mService = service;
        mSubject = subject;
        mColor = color;
        mMaxCount = maxCount;
        if(autoSetup)
            setUp();
    }

    /**
     * Update the adapter content
     */
    private void setUp(){
        // Get local database
        DatabaseHelper localHelper = DatabaseManager.getDefaultHelper(mContext);
        // Replaces mContents with a fresh list. Reminders and attendance are excluded, and only
        // items whose subject matches mSubject are kept.
        mContents = localHelper.getItems(new Item.ItemType[]{ Item.ItemType.REMINDER, Item.ItemType.ATTENDANCE }, null, new String[]{ mSubject }, DatabaseHelper.Selection.NEXT_7_DAYS, null, null, false, null);

        // Get service database if available
        if(mService != null){
            DatabaseHelper serviceHelper = mService.getDatabase();
            if(serviceHelper != null){
                // Service items use the same filters and are appended after local ones, so a count
                // cap favors local items.
                ArrayList<Item> items = serviceHelper.getItems(new Item.ItemType[]{ Item.ItemType.REMINDER, Item.ItemType.ATTENDANCE }, null, new String[]{ mSubject }, DatabaseHelper.Selection.NEXT_7_DAYS, null, null, false, null);
                mContents.addAll(items);
            }
        }

        // Notify data set changes
        notifyDataSetChanged();
    }

    /**
     * Update the adapter content
     */
    public void update(){
        setUp();
    }

    /**
     * Set the subject
     * @param subject Subject to search for in the event list. Must not be null
     * @param update If true, the method setUp() will be called
     */
    public void setSubject(@NonNull String subject, boolean update){
        mSubject = subject;
        if(update)
            setUp();
    }

    /**
     * Create view holder
     * @param parent ViewGroup
     * @param viewType Type of the view
     * @return ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_event_lite, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Bind data to the view holder
     * @param holder ViewHolder
     * @param position Position in the list
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Get content
        final Item item = mContents.get(position);

        String title = "";
        // Only homework shows the check icon. It is tinted with the tab color when finished.
        if(item instanceof Homework){
            title = ((Homework) item).getTitle();

            holder.ivCheck.setVisibility(View.VISIBLE);
            if(((Homework) item).getFinished() != null){
                // Change background circle to colored
                holder.ivCheck.setColorFilter(mColor);
                // Change image to checked circle
                holder.ivCheck.setImageResource(R.drawable.ic_checkbox_marked_circle_grey600_24dp);
            }else{
                // Remove circle background color
                holder.ivCheck.clearColorFilter();
                // Change image to empty circle
                holder.ivCheck.setImageResource(R.drawable.ic_checkbox_blank_circle_outline_grey600);
            }

            holder.ivIcon.setImageResource(R.drawable.ic_book_open_variant_white);
        }else if(item instanceof Exam){
            title = ((Exam) item).getTitle();

            holder.ivCheck.setVisibility(View.GONE);
            holder.ivIcon.setImageResource(R.drawable.ic_clipboard_outline_grey600);
        }else{
            // Hide check button and icon
            holder.ivCheck.setVisibility(View.GONE);
            holder.ivIcon.setVisibility(View.GONE);
        }

        // An empty title is displayed as "-" so the row is never blank.
        holder.tvTitle.setText(title.isEmpty() ? "-" : title);
        holder.ivColor.setColorFilter(mColor);

        // Click listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHelper helper = DatabaseManager.getDefaultHelper(mContext);
                // The subject is looked up on each click. If it is not found in the local
                // database, the click does nothing.
                Subject res = helper.getSubject(mSubject);

                if(res != null){
                    Intent intent = new Intent(mContext, ItemInfoActivity.class);
                    Bundle extras = item.toBundle();
                    // The activity receives the subject's own color, or dark gray if it has none,
                    // not the tab color.
                    extras.putInt("item_info_activity_color_key", res.getColor(0xFF444444));
                    // Flag 1 is passed on as the service-origin marker for the info screen.
                    extras.putBoolean("item_info_activity_from_service_key", item.hasFlag(1));
                    intent.putExtras(extras);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Get items count
     * @return Items count
     */
    @Override
    public int getItemCount() {
        // The cap only ever shortens the list. For example, 10 items with a maximum of 3 show 3
        // rows. A null maximum shows all items.
        if(mContents != null) return mMaxCount != null ? Math.min(mContents.size(), mMaxCount) : mContents.size();
        else return 0;
    }

    /**
     * Set max event count
     * @param count Max event count
     */
    public void setMaxCount(Integer count){
        // Passing null removes the limit. The change is redrawn at once without reloading data.
        mMaxCount = count;
        notifyDataSetChanged();
    }

    /**
     * Set tab color
     * @param color List color
     */
    public void setColor(int color){
        // Only the tint changes, so no reload is needed.
        mColor = color;
        notifyDataSetChanged();
    }

    /************************************* View Holder *****************************************/

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivIcon;
        ImageView ivCheck;
        ImageView ivColor;

        public ViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            ivCheck = (ImageView) v.findViewById(R.id.ivCheck);
            ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
            ivColor = (ImageView) v.findViewById(R.id.ivColor);
        }
    }

    /********************************************* Builder **********************************************/

    public static class Builder{
        private Context context;
        private Service service = null;
        /**
         * The defaults give an empty subject, a dark gray color, no cap, no service, and loading
         * on build.
         */
        private String subject = "";
        private int color = 0xFF444444;
        private Integer maxCount = null;
        private boolean autoSetup = true;

        /**
         * Builder for event list adapter lite
         * @param context Context
         */
        public Builder(Context context){
            this.context = context;
        }

        /**
         * Set service
         * @param service {@link Service}
         * @return Builder instance
         */
        public Builder setService(Service service){
            this.service = service;
            return this;
        }

        /**
         * Set subject
         * @param subject Subject
         * @return Builder instance
         */
        public Builder setSubject(String subject){
            this.subject = subject;
            return this;
        }

        /**
         * Set subject color
         * @param color Color
         * @return Builder instance
         */
        public Builder setColor(int color){
            this.color = color;
            return this;
        }

        /**
         * Set auto setUp
         * @param b Boolean
         * @return Builder instance
         */
        public Builder autoSetup(boolean b){
            this.autoSetup = b;
            return this;
        }

        /**
         * Set max event count
         * @param maxCount Max event count
         * @return Builder instance
         */
        public Builder setMaxCount(Integer maxCount){
            this.maxCount = maxCount;
            return this;
        }

        /**
         * Create event list adapter
         * @return Event list adapter
         */
        public EventListAdapterLite build(){
            // With autoSetup left true, the database is queried inside build().
            return new EventListAdapterLite(context, service, subject, color, maxCount, autoSetup);
        }
    }
}

/*
 * Shows the navigation drawer as a RecyclerView list: setService asks NavigationList for the
 * sections and flattens them into one row list of headers, separators and items, and each row's
 * view type is chosen from the class of its object. The selected row is kept as a position,
 * recomputed from the identifier the Callback reports, and highlighted when item rows are bound.
 * Clicks on item rows pass the row's identifier to the listener given through
 * setOnItemClickListener.
 */
package zalbevik.android.gradehelper.navigation;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.Fontutils;

import java.util.ArrayList;

/**
 * Adapter to show navigation items in the drawer
 */

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder> {

    private static final int ITEM_VIEW_TYPE = 1;
    private static final int HEADER_VIEW_TYPE = 2;
    private static final int SEPARATOR_VIEW_TYPE = 3;

    private Context mContext;
    private Callback mCallback;
    private OnItemClickListener<NavigationIdentifier> mItemClickListener;

    private ArrayList<NavigationItem> mItems;
    /**
     * Position in mItems of the highlighted row, or -1 before any identifier has been found;
     * because it is a position, it must be recomputed whenever mItems changes.
     */
    private int mSelectedPosition = -1;

    /**
     * Public constructor.
     * @param context Application context
     * @param callback Callback
     * @param autoSetUp Set up automatically
     */
    public NavigationDrawerAdapter(@NonNull Context context, @Nullable Callback callback, boolean autoSetUp) {
        this.mContext = context;
        this.mCallback = callback;
        this.mItems = new ArrayList<>();

        // With autoSetUp the drawer starts with the list built for no service; otherwise it stays
        // empty until setService is called.
        if (autoSetUp) {
            setService(null);
        }
    }

    /**
     * Set service
     * @param service Service to be included in the drawer
     */
    public void setService(@Nullable Service service) {
        this.mItems.clear();

        // The list is rebuilt from scratch on each call, so ad visibility and the service's own
        // section are read again every time.
        NavigationList list = NavigationList.build(mContext, service);
        this.mItems.addAll(list.build());
        // The selection is recomputed on the new rows without notifying, because
        // notifyDataSetChanged below redraws every row anyway.
        this.updateSelection(false);
        this.notifyDataSetChanged();
    }

    /**
     * Update the current selected item.
     */
    public void updateSelection() {
        this.updateSelection(true);
    }

    /**
     * With no callback the identifier stays null and nothing changes; if the identifier is not
     * among the rows, for example NONE, the previous position is kept. Otherwise, when refresh is
     * true, both the old and the new row are redrawn so the highlight moves from one to the other.
     */
    private void updateSelection(boolean refresh) {
        NavigationIdentifier identifier = null;
        if(this.mCallback != null)
            identifier = this.mCallback.getCurrentSelectedIdentifier();

        int newPosition = getIdentifierPosition(identifier);
        if(newPosition >= 0 && newPosition != mSelectedPosition) {
            int oldPosition = mSelectedPosition;
            mSelectedPosition = newPosition;

            if(refresh) {
                this.notifyItemChanged(oldPosition);
                this.notifyItemChanged(mSelectedPosition);
            }
        }
    }

    /**
     * Public method to set up an item click listener
     * @param itemClickListener Item click listener
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener<NavigationIdentifier> itemClickListener){
        mItemClickListener = itemClickListener;
    }

    /**
     * Returns the first row whose identifier matches; headers and separators carry NONE, so they
     * never match a real destination.
     */
    private int getIdentifierPosition(@Nullable NavigationIdentifier identifier) {
        if(identifier != null) {
            for(int i=0; i<mItems.size(); i++) {
                if(mItems.get(i).getIdentifier() == identifier)
                    return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The view type from getItemViewType picks the layout; anything other than separator or
        // header gets an item row.
        switch (viewType) {
            case SEPARATOR_VIEW_TYPE:
                return new ViewHolder(inflater.inflate(R.layout.lr_navigation_drawer_separator, parent, false));
            case HEADER_VIEW_TYPE:
                return new HeaderViewHolder(inflater.inflate(R.layout.lr_navigation_drawer_subheader, parent, false));
            default:
                return new ItemViewHolder(inflater.inflate(R.layout.lr_navigation_drawer_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NavigationItem item = null;
        // An out-of-range position leaves item null, and each bind accepts null and then leaves
        // the row as it is.
        try {
            item = mItems.get(position);
        }
        catch (Exception e) {
            // Nothing to do
        }

        holder.bind(item, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        NavigationItem item = null;
        try {
            item = mItems.get(position);
        }
        catch (Exception e) {
            // Nothing to do
        }

        // Section objects in the list become header rows, separators become separator rows, and
        // every other object, including a null from an out-of-range position, is an item row.
        return (item instanceof NavigationSection) ? HEADER_VIEW_TYPE :
                ((item instanceof NavigationSeparator) ? SEPARATOR_VIEW_TYPE : ITEM_VIEW_TYPE);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }

        /**
         * Separator rows use this class directly, so binding them does nothing.
         */
        protected void bind(@Nullable final NavigationItem item, final int position) {

        }
    }

    private class HeaderViewHolder extends ViewHolder {
        TextView tvTitle;
        View vSeparator;

        HeaderViewHolder(View v)
        {
            super(v);

            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            vSeparator = v.findViewById(R.id.vSeparator);

            // Before Lollipop the title gets the typeface from Fontutils.robotoMedium when the row
            // is created.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                tvTitle.setTypeface(Fontutils.robotoMedium(mContext));
            }
        }

        @Override
        protected void bind(@Nullable final NavigationItem item, final int position) {
            if(item != null && item instanceof NavigationSection) {
                String title = ((NavigationSection) item).getTitle();
                tvTitle.setText((title != null) ? title : "-");
                // The header's divider is hidden when the header is the first row, so the drawer
                // does not start with a line.
                vSeparator.setVisibility((position > 0) ? View.VISIBLE : View.GONE);
            }
        }
    }

    private class ItemViewHolder extends ViewHolder {
        TextView tvTitle;
        ImageView ivIcon;

        ItemViewHolder(View v)
        {
            super(v);

            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            ivIcon = (ImageView) v.findViewById(R.id.ivIcon);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                tvTitle.setTypeface(Fontutils.robotoMedium(mContext));
            }
        }

        @Override
        protected void bind(@Nullable final NavigationItem item, final int position) {
            if(item != null) {
                Integer titleRes = item.getIdentifier().getTitleRes();
                // A destination with no title resource shows a dash instead.
                tvTitle.setText((titleRes != null) ? mContext.getString(titleRes) : "-");

                Integer drawableRes = item.getDrawableRes();
                if (drawableRes != null)
                    ivIcon.setImageResource(drawableRes);

                // The listener field is read at click time, so a listener set after binding still
                // gets clicks; the item is captured from this bind, so a recycled row reports its
                // newest item.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mItemClickListener != null)
                            mItemClickListener.onItemClick(item.getIdentifier());
                    }
                });

                // Every bind resets the selected look, so a recycled view that was highlighted for
                // another position is cleared here.
                setSelected(mSelectedPosition == position);
            }
        }

        /**
         * Selected rows get a fixed light grey background and the theme's primary colour on title
         * and icon; unselected rows return to a transparent background, the textPrimary colour and
         * an untinted icon.
         */
        private void setSelected(boolean selected) {
            if(selected) {
                int colorPrimary = ColorManager.Theme.getColorPrimary(mContext);
                itemView.setBackgroundColor(0xfff0f0f0);
                tvTitle.setTextColor(colorPrimary);
                ivIcon.setColorFilter(colorPrimary);
            } else{
                itemView.setBackgroundColor(Color.TRANSPARENT);
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
                ivIcon.clearColorFilter();
            }
        }
    }

    /**
     * Lets the host report which destination is showing; the adapter asks it in updateSelection.
     */
    public interface Callback {
        /**
         * Get the currently selected item identifier
         * @return Item identifier
         */
        @NonNull
        NavigationIdentifier getCurrentSelectedIdentifier();
    }
}

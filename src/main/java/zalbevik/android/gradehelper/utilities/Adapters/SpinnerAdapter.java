/*
 * Supplies string items to a spinner by inflating a fresh layout for the closed view and for each
 * dropdown row, then filling its android.R.id.text1 TextView with the item at that position. The
 * nested builder collects the context, layouts and list, and substitutes
 * android.R.layout.simple_spinner_item for either layout left unset. The constructor converts a
 * 48dp row height to pixels once, and both view methods read that shared value. The closed view
 * uses half of that height with white text, and each dropdown row uses the full height.
 */
package zalbevik.android.gradehelper.Utilities.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private List<String> mItemList;
    private final int resource;
    private final int dropdownResource;
    private final int mHeight;

    public SpinnerAdapter(Context context, int viewResource, int dropdownResource, List<String> items) {
        super(context,viewResource,items);
        this.mContext = context;
        this.mItemList = items;
        this.resource = viewResource;
        this.dropdownResource = dropdownResource;

        int height = 48;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Converted once, at construction, with the context's display metrics. At density 2.0 this
        // gives 96 px, so the closed view is 48 px tall and each dropdown row 96 px.
        mHeight =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, metrics);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a new view on every call rather than reusing convertView. The inflated layout
        // must contain a TextView with id android.R.id.text1, because that view is cast and used
        // directly.
        convertView = LayoutInflater.from(mContext).inflate(resource, parent, false);
        TextView tvTitle = (TextView) convertView.findViewById(android.R.id.text1);
        tvTitle.setHeight(mHeight/2);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText(mItemList.get(position));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        convertView = LayoutInflater.from(mContext).inflate(dropdownResource, parent, false);
        TextView tvTitle = (TextView) convertView.findViewById(android.R.id.text1);
        tvTitle.setHeight(mHeight);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setText(mItemList.get(position));

        return convertView;
    }

    public static class Builder{
        private final Context mContext;
        private List<String> mItems;
        private Integer mViewResource;
        private Integer mDropdownResource;

        public Builder(Context context){
            mContext = context;
        }

        public Builder setViewResource(int res){
            mViewResource = res;
            return this;
        }

        public Builder setDropdownResource(int res){
            mDropdownResource = res;
            return this;
        }

        public Builder setItems(List<String> items){
            mItems = items;
            return this;
        }

        public SpinnerAdapter build(){
            return new SpinnerAdapter(mContext,
                    mViewResource != null ? mViewResource : android.R.layout.simple_spinner_item,
                    mDropdownResource != null ? mDropdownResource : android.R.layout.simple_spinner_item,
                    mItems);
        }
    }
}

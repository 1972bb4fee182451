/*
 * Shows a list of purchasable items, each held in a Bundle, as rows with a title, description and
 * price, and passes the tapped row's Bundle to an optional listener. The caller owns the list: it
 * is stored as given. Each bind reads the "Title", "Description" and "Price" keys and fixes a
 * click handler to that position's Bundle.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;

import java.util.ArrayList;

public class InAppDialogListAdapter extends RecyclerView.Adapter<InAppDialogListAdapter.ViewHolder> {
    private OnItemClickListener mClickListener;
    private ArrayList<Bundle> mContents;

    /**
     * Both arguments may be null: a null list makes the count zero, and a null listener makes taps
     * do nothing.
     */
    public InAppDialogListAdapter(ArrayList<Bundle> content, @Nullable OnItemClickListener clickListener){
        mContents=content;
        mClickListener=clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inapp_list_row, parent, false));
    }

        @Override
    public void onBindViewHolder(InAppDialogListAdapter.ViewHolder holder, int position) {
        final Bundle item = mContents.get(position);
        String title = item.getString("Title","");
        String product = null;
        // Keeps only the text before the first "(": "Pro pack (App)" becomes "Pro pack " with its
        // trailing space. With no "(", indexOf gives -1 and substring throws; the catch leaves
        // product null, so the title becomes "".
        try {
            product = title.substring(0,title.indexOf("("));
        } catch (Exception e){
            e.printStackTrace();
        }
        if(product==null)
            product = "";
        holder.tvTitle.setText(product);

        holder.tvDetails.setText(item.getString("Description",""));
        holder.tvPrice.setText(item.getString("Price"));

        // The handler captures this position's Bundle, so a tap reports the item that was bound
        // here.
        holder.vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mClickListener!=null)
                    mClickListener.onItemClick(item);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mContents!=null?mContents.size():0;
    }

    /**
     * Returns the Bundle typed as Object, or null when no list was given; a position out of range
     * still throws from ArrayList.get.
     */
    public Object getItem(int position){
        return mContents!=null?(Bundle)mContents.get(position):null;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        View vRoot;
        TextView tvTitle, tvDetails, tvPrice;

        public ViewHolder(View v) {
            super(v);
            vRoot=v;
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvDetails = (TextView) v.findViewById(R.id.tvDetails);
            tvPrice = (TextView) v.findViewById(R.id.tvPrice);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(Bundle item);
    }
}

/*
 * Shows a list of Bundle entries in a RecyclerView, one inflated row per Bundle. onBindViewHolder
 * reads each Bundle's "Title", "Description" and "Price" strings into the row's three text views.
 * It also makes a tap on the row pass that whole Bundle to the optional click listener. The list
 * passed to the constructor is held directly, so it is the same list the adapter reads from.
 */
package zalbevik.android.gradehelper.adapters;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;

import java.util.ArrayList;

public class InAppDialogListAdapter extends RecyclerView.Adapter<InAppDialogListAdapter.ViewHolder> {
    private ArrayList<Bundle> mContents;
    private OnItemClickListener mClickListener;

    public InAppDialogListAdapter(ArrayList<Bundle> content, @Nullable OnItemClickListener clickListener) {
        mContents = content;
        mClickListener = clickListener;
    }

    @Override
    public InAppDialogListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.inapp_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Bundle item = mContents.get(position);
        String tempTitle = item.getString("Title", "");
        String title = null;
        try {
            // Keeps the title up to, but not including, the first "(": "Remove ads (App)" becomes
            // "Remove ads ". With no "(" indexOf returns -1 and substring throws, so the catch
            // leaves title null and the row shows an empty title.
            title = tempTitle.substring(0, tempTitle.indexOf("("));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tvTitle.setText(title != null ? title : "");
        holder.tvDetails.setText(item.getString("Description", ""));
        holder.tvPrice.setText(item.getString("Price"));

        // The listener is checked at click time, so a null listener passed to the constructor
        // makes taps do nothing.
        holder.vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListener != null) {
                    mClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, and getItem returns null for it instead of throwing.
        return (mContents != null ? mContents.size() : 0);
    }

    public Object getItem(int position) {
        return (mContents != null ? mContents.get(position) : null);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        View vRoot;
        TextView tvTitle, tvDetails, tvPrice;

        public ViewHolder(View v) {
            super(v);
            vRoot = v;
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvDetails = (TextView) v.findViewById(R.id.tvDetails);
            tvPrice = (TextView) v.findViewById(R.id.tvPrice);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Bundle item);
    }
}

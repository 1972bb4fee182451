/*
 * Shows one row per external service, with its name, a check icon when it is enabled, and a line
 * that says whether an account is logged in. Taps are passed to an
 * AdapterView.OnItemClickListener. setItemsEnabled can disable every row at once by rebinding them
 * all. The list passed in is the one getServices returns.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.R;

import java.util.ArrayList;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ViewHolder> {
    private AdapterView.OnItemClickListener mListener;
    private ArrayList<Service> mServices;
    private Context mContext;
    /**
     * Read on each bind and applied to every row's enabled state.
     */
    private boolean mItemsEnabled = true;

    public ServiceListAdapter(Context context, ArrayList<Service> services){
        mContext = context;
        mServices = services;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_account, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The status icon follows isServiceEnabled and the state text follows isServiceReady; the
        // two are checked separately.
        final Service service = mServices.get(position);
        boolean ready = service.isServiceReady();
        boolean enabled = service.isServiceEnabled();

        holder.tvAccount.setText(service.getApiName());

        if(enabled)
            holder.ivStatus.setImageResource(R.drawable.ic_checkbox_marked_circle_grey600_24dp);
        else
            holder.ivStatus.setImageBitmap(null);

        // A ready service whose account name is empty shows the plain logged-in text; otherwise
        // the name fills the format string. A name of null would throw here.
        if(ready){
            String accountName = service.getAccountName();
            if(accountName.isEmpty())
                holder.tvState.setText(R.string.settings_account_logged_in);
            else
                holder.tvState.setText(String.format(mContext.getString(R.string.settings_account_logged_in_as), accountName));
        }
        else
            holder.tvState.setText(R.string.settings_account_add);

        ((ServiceViewHolder) holder).itemView.setEnabled(mItemsEnabled);
        ((ServiceViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the listener with a null AdapterView and an id of 0; only the view and the
                // current adapter position carry data.
                if(mListener != null)
                    mListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mServices.size();
    }

    public ArrayList<Service> getServices(){
        return mServices;
    }

    /**
     * Passing null turns off click handling, because each tap checks for a listener first.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mListener = listener;
    }

    /**
     * Does nothing when the value is unchanged; otherwise it marks every row changed so that each
     * one picks up the new enabled state when it is bound again.
     */
    public void setItemsEnabled(boolean enabled){
        if(mItemsEnabled != enabled){
            notifyItemRangeChanged(0, getItemCount());
            mItemsEnabled = enabled;
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAccount, tvState;
        ImageView ivStatus;

        public ViewHolder(View v) {
            super(v);
        }
    }

    private class ServiceViewHolder extends ViewHolder {
        public ServiceViewHolder(View v){
            super(v);
            tvAccount = (TextView) v.findViewById(R.id.tvAccount);
            tvState = (TextView) v.findViewById(R.id.tvState);
            ivStatus = (ImageView) v.findViewById(R.id.ivStatus);
        }
    }
}

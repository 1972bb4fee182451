/*
 * Lists Service objects in a RecyclerView, one row per service, with the row layout fixed by the
 * Style given at construction. Each bind shows the service's API name and a check icon when the
 * service is enabled. It also sets a state line that depends on whether the service is ready and
 * has an account name. Taps go to an AdapterView.OnItemClickListener registered through
 * setOnItemClickListener. setItemsEnabled turns input on or off for every row by rebinding them
 * all, and getServices hands out the same list the adapter reads.
 */
package zalbevik.android.gradehelper.adapters;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;

import java.util.ArrayList;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ViewHolder> {
    private ArrayList<Service> mServices;
    private Context mContext;
    private AdapterView.OnItemClickListener mListener;
    /**
     * Set once by a constructor and never changed; the two-argument constructor uses DEFAULT.
     */
    private Style mStyle;
    /**
     * Applied to each row's root view only inside onBindViewHolder, so a new value reaches rows
     * once they are rebound.
     */
    private boolean mItemsEnabled = true;

    public enum Style {
        DEFAULT, CONFIG
    }

    public ServiceListAdapter(@NonNull Context context, @NonNull ArrayList<Service> services) {
        mContext = context;
        mServices = services;
        mStyle = Style.DEFAULT;
    }

    public ServiceListAdapter(@NonNull Context context, @NonNull ArrayList<Service> services, @NonNull Style style) {
        mContext = context;
        mServices = services;
        mStyle = style;
    }

    @Override
    public ServiceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final ServiceViewHolder holder;

        // viewType is ignored, so every row uses the layout for the adapter's Style; any style
        // other than CONFIG gets the default row.
        switch(mStyle) {
            case CONFIG:
                holder = new ServiceViewHolder(inflater.inflate(R.layout.lr_account_config, parent, false));
                break;
            case DEFAULT:
            default:
                holder = new ServiceViewHolder(inflater.inflate(R.layout.lr_account, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ServiceListAdapter.ViewHolder holder, int position) {
        Service service = mServices.get(position);

        boolean ready = service.isServiceReady();
        boolean enabled = service.isServiceEnabled();

        holder.tvAccount.setText(service.getApiName());
        if(enabled) {
            holder.ivStatus.setImageResource(R.drawable.ic_checkbox_marked_circle_grey600_24dp);
        }
        else {
            // Clearing the image matters because holders are recycled and could otherwise keep the
            // check mark from an earlier enabled service.
            holder.ivStatus.setImageBitmap(null);
        }

        if(ready) {
            String accountName = service.getAccountName();

            // An empty account name gives the plain logged-in text; otherwise the name is
            // substituted into the logged-in-as format string.
            if(accountName.isEmpty()) {
                holder.tvState.setText(R.string.settings_account_logged_in);
            }
            else {
                holder.tvState.setText(String.format(mContext.getString(R.string.settings_account_logged_in_as), accountName));
            }
        }
        else {
            holder.tvState.setText(R.string.settings_account_add);
        }

        ((ServiceViewHolder)holder).itemView.setEnabled(mItemsEnabled);
        ((ServiceViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    // There is no AdapterView here, so parent is passed as null and the id as 0.
                    // getAdapterPosition is read at click time, so it gives the row's current
                    // position, not the one it was bound at.
                    mListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mServices.size();
    }

    public ArrayList<Service> getServices() {
        return mServices;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    public void setItemsEnabled(boolean enabled) {
        if(mItemsEnabled != enabled) {
            // Only a real change triggers a rebind of every row, which applies mItemsEnabled to
            // each row's root view.
            notifyItemRangeChanged(0, getItemCount());
            mItemsEnabled = enabled;
        }
    }

    /**
     * Only declares the row views; the private subclass looks them up, and onCreateViewHolder
     * creates only that subclass.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAccount, tvState;
        ImageView ivStatus;

        public ViewHolder(View v) {
            super(v);
        }
    }

    private class ServiceViewHolder extends ViewHolder {
        ServiceViewHolder(View v) {
            super(v);
            tvAccount = (TextView) v.findViewById(R.id.tvAccount);
            tvState = (TextView) v.findViewById(R.id.tvState);
            ivStatus = (ImageView) v.findViewById(R.id.ivStatus);
        }
    }
}

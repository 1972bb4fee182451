/*
 * RecyclerView adapter that shows backup rows or, while syncing, one loading row in place of all
 * of them. mSyncing drives both the item count and the view type, so the two stay consistent. View
 * type 0 is a row and type 1 is the loading row. The adapter keeps its own copy of the list and
 * notifies a full data change after each update.
 */
package zalbevik.android.gradehelper.backup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BackupListAdapter extends RecyclerView.Adapter<BackupListAdapter.ViewHolder> {

    private OnItemClickListener<BackupHelper.File> mClickListener;
    private ArrayList<BackupHelper.File> mContents;
    /**
     * When true, the list collapses to a single loading row, and the stored contents are kept but
     * not shown.
     */
    private boolean mSyncing;

    /**
     * Built once, with a medium date and a short time in the app's locale.
     */
    private DateFormat dateFormat;

    BackupListAdapter(@NonNull Context context, @Nullable OnItemClickListener<BackupHelper.File> clickListener) {
        mClickListener = clickListener;
        mContents = new ArrayList<>();

        dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, MyApplication.getLocale(context));
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list have
     * no effect.
     */
    void setContents(ArrayList<BackupHelper.File> list) {
        mContents.clear();
        mContents.addAll(list);
        notifyDataSetChanged();
    }

    void clearContents() {
        mContents.clear();
        notifyDataSetChanged();
    }

    /**
     * Notifies only when the state actually changes, which avoids redundant full rebinds.
     */
    void setSyncing(boolean syncing) {
        if (mSyncing != syncing) {
            mSyncing = syncing;
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new RowViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_backup, parent, false));
                break;
            case 1:
                holder = new LoadingViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_backup_loading, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Loading rows have nothing to bind.
        if (holder instanceof RowViewHolder) {
            // getItem returns null for a position out of range, and such a row shows "-" and
            // passes null to the listener.
            final BackupHelper.File file = getItem(position);
            String title = (file != null) ? file.getTitle(false) : "-";
            Date date = (file != null) ? file.getDate() : null;

            ((RowViewHolder) holder).tvTitle.setText(title);
            ((RowViewHolder) holder).tvSubtitle.setText((date != null) ? dateFormat.format(date) : "-");
            ((RowViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(file);
                    }
                }
            });

            // Every row except the last shows a divider. With three items, positions 0 and 1 show
            // it and position 2 hides it.
            if (position + 1 < mContents.size()) {
                ((RowViewHolder)holder).vDivider.setVisibility(View.VISIBLE);
            } else {
                ((RowViewHolder)holder).vDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so while syncing the single item is the loading row.
        return mSyncing?1:0;
    }

    @Override
    public int getItemCount() {
        // The count is 1 while syncing, whatever the contents hold.
        return mSyncing?1:mContents.size();
    }

    /**
     * Swallows any lookup error and returns null, so binding never throws for a bad position.
     */
    private BackupHelper.File getItem(int position) {
        BackupHelper.File file = null;
        try {
            file = mContents.get(position);
        } catch (Exception ignored) { }

        return file;
    }

    /**
     * Common base type, so one adapter can hold both row holders and loading holders.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }

    class RowViewHolder extends ViewHolder {
        TextView tvTitle;
        TextView tvSubtitle;
        View vDivider;

        RowViewHolder(View v) {
            super(v);

            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
            vDivider = v.findViewById(R.id.vDivider);
        }
    }

    /**
     * Holds only the inflated loading layout, and no views are bound.
     */
    class LoadingViewHolder extends ViewHolder {
        LoadingViewHolder(View v) {
            super(v);
        }
    }
}

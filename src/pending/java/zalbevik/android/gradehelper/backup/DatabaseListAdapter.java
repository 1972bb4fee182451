/*
 * Binds a list of Drive backup files to RecyclerView rows, each showing the file's title and, when
 * there is one, its modified date. A tapped row passes its file to an optional click listener. The
 * date formatter is static: it is created by the first adapter instance with that context's locale
 * and reused by every later instance.
 */
package zalbevik.android.gradehelper.Backup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DatabaseListAdapter extends RecyclerView.Adapter<DatabaseListAdapter.ViewHolder> {

    /**
     * Shared by all instances and built once, from the first context's locale, or from English
     * when that locale is null.
     */
    private static SimpleDateFormat dateFormat = null;
    private final Context mContext;
    private final ArrayList<DriveHelper.File> mContents;
    private final OnItemClickListener<DriveHelper.File> mClickListener;

    public DatabaseListAdapter(Context context, ArrayList<DriveHelper.File> contents, @Nullable OnItemClickListener<DriveHelper.File> clickListener) {
        mContext = context;
        mContents = contents;
        mClickListener = clickListener;
        if (dateFormat == null) {
            Locale locale = mContext.getResources().getConfiguration().locale;
            if (locale == null) locale = Locale.ENGLISH;
            dateFormat = new SimpleDateFormat("dd/MM/yy", locale);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_database, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DriveHelper.File file = mContents.get(position);

        holder.tvTitle.setText(file.getTitle(false));

        if (file.getModifiedDate() != null)
            holder.tvModifiedDate.setText(dateFormat.format(file.getModifiedDate()));

        // The listener is checked when the row is clicked, so with a null listener the rows do
        // nothing.
        holder.vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null)
                    mClickListener.onItemClickListener(file);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mContents != null ? mContents.size() : 0;
    }

    public Object getItem(int i) {
        return (mContents != null ? mContents.get(i) : null);
    }


    /**
     * Holds the row views, looked up once for each inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View vRoot;
        TextView tvTitle;
        TextView tvModifiedDate;

        public ViewHolder(View v) {
            super(v);
            vRoot = v;
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvModifiedDate = (TextView) v.findViewById(R.id.tvModifiedDate);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClickListener(T item);
    }
}

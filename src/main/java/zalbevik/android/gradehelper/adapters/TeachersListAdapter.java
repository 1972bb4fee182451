/*
 * Shows teachers from the database in a RecyclerView, with favorites first and then the rest by
 * last name under letter headers. setup loads the teachers sorted by last name, moves the
 * favorites to the front and records in mHeaders which positions start a section. onBindViewHolder
 * reads those markers to show an icon, a letter index or neither above each row, and loads each
 * profile thumbnail from the teachers directory. Every setup reports the new size to the count
 * listener, and setup(true) also rebinds the list.
 */
package zalbevik.android.gradehelper.adapters;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.Teacher;
import zalbevik.android.gradehelper.utilities.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;

public class TeachersListAdapter extends RecyclerView.Adapter<TeachersListAdapter.ViewHolder> {
    /**
     * Header value that marks the favorites section; onBindViewHolder compares against it to show
     * the icon instead of a letter.
     */
    private static final String FAVORITE_PLACEHOLDER = "fav";

    private ArrayList<Teacher> mContents;
    /**
     * Maps a list position to the header shown above that row; positions without a key have no
     * header.
     */
    private SparseArrayCompat<String> mHeaders;

    private Context mContext;
    private File mBaseDir;
    private OnItemClickListener<Teacher> mItemClickListener;
    private OnCountChangedListener mCountListener;

    public TeachersListAdapter(Context context, boolean autoSetup, @Nullable OnItemClickListener<Teacher> itemClickListener,
                               @Nullable OnCountChangedListener listener) {
        mContext = context;
        mBaseDir = Teacher.getTeachersDirectory(context);
        mItemClickListener = itemClickListener;
        mCountListener = listener;

        // With autoSetup false, mContents stays null and getItemCount returns 0 until setup is
        // called.
        if(autoSetup) {
            setup(false);
        }
    }

    public void setup(boolean refresh) {
        mHeaders = new SparseArrayCompat<>();
        mContents = DatabaseManager.getDefaultHelper(mContext).getTeachers("last_name collate nocase asc");

        // Move favorite teachers to the top of the list
        ArrayList<Teacher> favorites = new ArrayList<>();
        // Removing through the iterator lets favorites be pulled out during the pass; both the
        // favorites and the remaining teachers keep their last-name order.
        ListIterator<Teacher> iterator = mContents.listIterator();
        while (iterator.hasNext()) {
            Teacher teacher = iterator.next();
            if(teacher.getFavorite()) {
                favorites.add(teacher);
                iterator.remove();
            }
        }

        mContents.addAll(0, favorites);
        // If there are no favorites, the letter loop below starts at 0 and overwrites this marker
        // with the first letter. So the favorites header appears only when favorites exist, or on
        // an empty list, which has no row to show it.
        mHeaders.put(0, FAVORITE_PLACEHOLDER);

        String cur = null;
        // Starts after the favorites, so they get no letter headers. Example: favorite Ng plus
        // Adams, Allen and Brown give the list Ng, Adams, Allen, Brown with headers 0 "fav", 1 "A"
        // and 3 "B".
        for(int i = favorites.size(); i < mContents.size(); i++) {
            Teacher teacher = mContents.get(i);
            if(teacher.getFavorite()) favorites.add(teacher);

            // Uppercasing matches the case-insensitive sort, so "adams" and "Allen" share the "A"
            // header.
            String index = mContents.get(i).getLastName().substring(0, 1).toUpperCase();
            if(cur == null || !index.equals(cur)) {
                cur = index;
                mHeaders.put(i, cur);
            }
        }

        if(mCountListener != null) {
            mCountListener.onCountChanged(mContents.size());
        }

        if(refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public TeachersListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new TeachersListAdapter.ViewHolder(inflater.inflate(R.layout.lr_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Teacher item = mContents.get(position);
        // Every branch sets both icon and index visibility because holders are recycled, and a
        // non-header row must hide what an earlier header row showed.
        boolean isHeader = mHeaders.indexOfKey(position) >= 0;

        if(isHeader) {
            String header = mHeaders.get(position);
            if(header.equals(FAVORITE_PLACEHOLDER)) {
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.tvIndex.setVisibility(View.GONE);
            }
            else {
                holder.ivIcon.setVisibility(View.GONE);
                holder.tvIndex.setVisibility(View.VISIBLE);
                holder.tvIndex.setText(header);
            }
        }
        else {
            holder.ivIcon.setVisibility(View.GONE);
            holder.tvIndex.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(String.format("%s %s", item.getFirstName(), item.getLastName()));
        // A divider appears above every header except the one on the first row.
        holder.vDivider.setVisibility(isHeader && position > 0 ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null) {
                    mItemClickListener.onItemClick(item);
                }
            }
        });

        // The thumbnail file is "thumbnail." followed by the teacher's profile path, inside the
        // teachers directory; if the load fails, the empty-profile drawable is shown instead.
        GlideApp.with(mContext)
                .load(new File(mBaseDir, "thumbnail." + item.getProfilePath()))
                .error(R.drawable.ic_profile_empty_light)
                .into(holder.ivProfile);
    }

    @Override
    public int getItemCount() {
        return (mContents != null ? mContents.size() : 0);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex, tvTitle;
        View vDivider;
        ImageView ivIcon;
        CircleImageView ivProfile;

        public ViewHolder(View v) {
            super(v);
            tvIndex = (TextView) v.findViewById(R.id.tvIndex);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            vDivider = v.findViewById(R.id.vDivider);
            ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
            ivProfile = (CircleImageView) v.findViewById(R.id.ivProfile);
        }
    }
}

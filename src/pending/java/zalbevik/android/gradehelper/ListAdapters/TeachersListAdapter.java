/*
 * Shows all teachers from the database with favorites first, then the rest by last name. Each row
 * that starts a section shows a star icon for the favorites or the capital letter of the last
 * name. setup reads the rows, reorders them and builds mHeaders, which maps a list position to its
 * header. onBindViewHolder uses that map, opens TeacherActivity on a tap and loads the thumbnail
 * with Glide. Without autoSetup, the list stays empty until setup is called.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.Models.Teacher;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Teachers.TeacherActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;

public class TeachersListAdapter extends RecyclerView.Adapter<TeachersListAdapter.ViewHolder> {
    private static final String FAVORITE_PLACEHOLDER = "fav";
    private File mBaseDir;
    private Context mContext;
    private ArrayList<Teacher> mContents;
    private OnCountChangedListener mCountListener;
    /**
     * Keys are list positions that start a section; values are a letter or FAVORITE_PLACEHOLDER.
     */
    private SparseArrayCompat<String> mHeaders;

    public TeachersListAdapter(Context context, boolean autoSetup, @Nullable OnCountChangedListener listener){
        mContext=context;
        mBaseDir =Teacher.getTeachersDirectory(context);
        mCountListener=listener;
        if(autoSetup)
            setup(false);
    }


    public void setup(boolean refresh) {
        mHeaders = new SparseArrayCompat<>();
        int index;
        // The database sorts by last name, ignoring case, so each letter's teachers are next to
        // each other.
        mContents=DatabaseManager.getDefaultHelper(mContext).getTeachers("last_name collate nocase asc");
        ArrayList<Teacher> favorites = new ArrayList<>();
        // Removing through the iterator pulls favorites out while walking the list, and they keep
        // their order by last name.
        ListIterator<Teacher> iterator = mContents.listIterator();
        while(iterator.hasNext()){
            Teacher teacher=iterator.next();
            if(teacher.getFavorite()){
                favorites.add(teacher);
                iterator.remove();
            }
        }
        mContents.addAll(0, favorites);
        index = 0;
        // With no favorites, the loop below starts at 0 and puts the first letter over this key,
        // so no star header appears.
        mHeaders.put(index, FAVORITE_PLACEHOLDER);
        String cur = null;

        // Starts after the favorites, so they get no letter headers. Example: favorite Zed, then
        // Baker, Brown, Clark gives {0: fav, 1: B, 3: C}.
        for(int i=favorites.size(); i<mContents.size(); i++){
            Teacher teacher = mContents.get(i);
            if(teacher.getFavorite()){
                favorites.add(teacher);
            }
            // Each teacher here needs a last name of at least one character, or substring throws.
            String index2 = mContents.get(i).getLastName().substring(0,1).toUpperCase();
            if(cur==null || !index2.equals(cur)){
                cur=index2;
                mHeaders.put(i,cur);
            }
        }

        if(mCountListener!=null)
            mCountListener.onCountChanged(mContents.size());
        if(refresh)
            notifyDataSetChanged();
    }

    @Override
    public TeachersListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(TeachersListAdapter.ViewHolder holder, int position) {
        final Teacher item=mContents.get(position);
        // Every position is a teacher; a header position shows its marker beside the teacher
        // instead of taking its own row.
        boolean isHeader=mHeaders.indexOfKey(position)>=0;
        if(isHeader){
            String header = mHeaders.get(position);
            if(header.equals(FAVORITE_PLACEHOLDER)){
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.tvIndex.setVisibility(View.GONE);
            } else{
                holder.ivIcon.setVisibility(View.GONE);
                holder.tvIndex.setVisibility(View.VISIBLE);
                holder.tvIndex.setText(header);
            }
        } else{
            holder.ivIcon.setVisibility(View.GONE);
            holder.tvIndex.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(String.format("%s %s",item.getFirstName(),item.getLastName()));
        // Draws a divider above each section start except the first row.
        holder.vDivider.setVisibility(isHeader && position>0?View.VISIBLE:View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the teacher as Bundle extras for TeacherActivity to read.
                Intent i = new Intent(mContext, TeacherActivity.class);
                i.putExtras(item.toBundle());
                mContext.startActivity(i);
            }
        });

        // Loads "thumbnail." plus the profile path from the teachers folder, and shows the
        // empty-profile image when loading fails.
        Glide.with(mContext)
                .load(new File(mBaseDir, "thumbnail." + item.getProfilePath()))
                .error(R.drawable.ic_profile_empty_light)
                .into(holder.ivProfile);
    }

    @Override
    public int getItemCount() {
        return mContents!=null?mContents.size():0;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex, tvTitle;
        View vDivider;
        ImageView ivIcon;
        CircleImageView ivProfile;

        public ViewHolder(View v) {
            super(v);
            tvIndex=(TextView)v.findViewById(R.id.tvIndex);
            tvTitle=(TextView)v.findViewById(R.id.tvTitle);
            vDivider=v.findViewById(R.id.vDivider);
            ivIcon=(ImageView)v.findViewById(R.id.ivIcon);
            ivProfile=(CircleImageView)v.findViewById(R.id.ivProfile);
        }
    }
}

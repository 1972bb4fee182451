/*
 * Shows one term's grades in a RecyclerView, merging the grades returned by the local and service
 * databases into a single list. The constructor, update, setTerm and setSortCriteria all funnel
 * into setUp. setUp rebuilds mContents, sorts it, reports the count and notifies the view. With no
 * sort criteria, grades are grouped by subject, and a header item is inserted before each subject
 * run. With a criteria set, the list is flat. getItemViewType, onCreateViewHolder and
 * onBindViewHolder then read mContents by position, mapping each item to a row or header holder.
 */
package zalbevik.android.gradehelper.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.interfaces.DatabaseCallback;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.utilities.StringUtils;
import zalbevik.android.gradehelper.utilities.gradehelper.GradeHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class GradesListAdapter extends RecyclerView.Adapter<GradesListAdapter.ViewHolder> {

    /**
     * Supplies the two databases on every setUp call, so a database that becomes available later
     * is picked up by the next update.
     */
    private DatabaseCallback mCallback;
    private OnItemClickListener<ListItem> mClickListener;
    private OnCountChangedListener mCountListener;
    /**
     * Flattened display list: grade rows plus, when unsorted, subject header items. It is only
     * replaced by setUp.
     */
    private ArrayList<ListItem> mContents;
    private Context mContext;
    /**
     * Null until setSortCriteria is called, which keeps the list in subject-grouped mode with
     * headers.
     */
    private SortCriteria mSortCriteria;
    /**
     * Null means term 1 is queried; see setUp.
     */
    private Integer mTerm;

    /**
     * Static, so every adapter instance shares it, and each new adapter overwrites it from the app
     * locale.
     */
    private static DateFormat dateFormat;

    /**
     * When autoSetup is false, the list stays empty until update, setTerm or setSortCriteria is
     * called with updateList true.
     */
    public GradesListAdapter(@NonNull Context context, @Nullable Integer term, boolean autoSetup, @NonNull DatabaseCallback callback, @Nullable OnItemClickListener<ListItem> clickListener, @Nullable OnCountChangedListener countListener) {
        mContext = context;
        mTerm = term;
        mCallback = callback;
        mClickListener = clickListener;
        mCountListener = countListener;
        mContents = new ArrayList<>();
        dateFormat = generateDateFormat(MyApplication.getLocale(mContext));

        if(autoSetup){
            setUp();
        }
    }

    public void update(){
        setUp();
    }

    /**
     * Clearing first means a repeated call replaces the list rather than appending to it.
     * notifyDataSetChanged is called last so the view only sees the finished list.
     */
    private void setUp(){
        mContents.clear();

        int term = mTerm != null ? mTerm : 1;
        String orderBy = getOrderBy();

        // Get databases (both local and service)
        DatabaseHelper localHelper = mCallback.getLocalDatabase();
        DatabaseHelper serviceHelper = mCallback.getServiceDatabase();

        // Save all grades into a single list (local and service)
        ArrayList<Grade> grades = new ArrayList<>();

        // A null helper is skipped, so the list can hold grades from only one source, or from
        // none.
        if(localHelper != null) grades.addAll(localHelper.getGrades(term, orderBy));
        if(serviceHelper != null) grades.addAll(serviceHelper.getGrades(term, orderBy));

        // If order criteria is not set, sort list as subject
        if(orderBy == null) {
            // Sorting by subject keeps each subject's grades contiguous. The header loop below
            // depends on that, so it adds only one header per subject.
            Collections.sort(grades, new Comparator<Grade>() {
                @Override
                public int compare(Grade g1, Grade g2) {
                    return g1.getSubject().compareTo(g2.getSubject());
                }
            });
        } else {
            // Each database returns its grades already ordered, but they are appended one after
            // the other, so the merged list is sorted again by the same criteria. The sort is
            // stable, so ties keep the order each database returned them in.
            Collections.sort(grades, new Comparator<Grade>() {
                @Override
                public int compare(Grade g1, Grade g2) {
                    switch (mSortCriteria){
                        case SUBJECT: return g1.getSubject().compareTo(g2.getSubject());
                        // Arguments are swapped for RECENT and HIGHER to get descending order. For
                        // example, marks 6 and 8 under HIGHER compare 8 against 6, which is
                        // negative for 6's side, so 8 comes first.
                        case RECENT: return compareValues(g2.getDate(), g1.getDate());
                        case OLD: return compareValues(g1.getDate(), g2.getDate());
                        case HIGHER: return compareValues(g2.getGrade(), g1.getGrade());
                        case LOWER: return compareValues(g1.getGrade(), g2.getGrade());
                    }
                    return 0;
                }
            });
        }

        // Create list items from grades objects, adding subject headers if no order criteria is set
        String currentSubject = "";
        for(Grade grade : grades){
            String subjectFromGrade = grade.getSubject();

            // A header is added whenever a grade's subject differs from the previous grade's. For
            // example, subjects A, A, B yield header A, row, row, header B, row.
            if(orderBy == null && !subjectFromGrade.equals(currentSubject)){
                currentSubject = subjectFromGrade;
                mContents.add(new ListItem(subjectFromGrade));
            }

            mContents.add(new ListItem(grade));
        }

        // The count includes header items. Three grades across two subjects in grouped mode report
        // 5.
        if(mCountListener != null) mCountListener.onCountChanged(mContents.size());

        notifyDataSetChanged();
    }

    /**
     * Get SQL ORDER BY string according to sort criteria
     * @return SQL ORDER BY string
     */
    private String getOrderBy(){
        String orderBy = null;
        if(mSortCriteria != null){
            switch (mSortCriteria){
                case SUBJECT: orderBy = "subject asc"; break;
                case RECENT: orderBy = "date desc"; break;
                case OLD: orderBy = "date asc"; break;
                case HIGHER: orderBy = "mark desc"; break;
                case LOWER: orderBy = "mark asc"; break;
            }
        }

        return orderBy;
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b){
        return ((Comparable<Object>) a).compareTo(b);
    }

    /**
     * Grade details view holder
     */
    protected class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvGrade, tvSubject, tvNote, tvDate, tvHeader;
        ImageView ivColor, ivService;
        View vDivider;

        public ViewHolder(View v) {
            super(v);
        }
    }

    private class RowViewHolder extends ViewHolder {

        RowViewHolder(View v){
            super(v);

            // Associate elements with views
            tvGrade = (TextView) v.findViewById(R.id.tvGrade);
            tvSubject = (TextView) v.findViewById(R.id.tvSubject);
            tvNote = (TextView) v.findViewById(R.id.tvNote);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            ivColor = (ImageView) v.findViewById(R.id.ivColor);
            ivService = (ImageView) v.findViewById(R.id.ivService);
            vDivider = v.findViewById(R.id.vDivider);
        }
    }

    private class HeaderViewHolder extends ViewHolder {

        HeaderViewHolder(View v){
            super(v);

            // Associate elements with views
            tvHeader = (TextView) v.findViewById(R.id.header);
            vDivider = v.findViewById(R.id.vDivider);

            // On SDK levels below Lollipop, the header text gets the medium typeface from
            // FontUtils.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                tvHeader.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        View v;
        switch (viewType){
            case 0: // Grade
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_grade, parent, false);
                vh = new RowViewHolder(v);
                break;
            case 1: // Header
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_grade_header, parent, false);
                vh = new HeaderViewHolder(v);
                break;
            default: // Not found
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ListItem listItem = mContents.get(position);

        if(holder instanceof RowViewHolder) {

            GradeHelper gradeHelper = MyApplication.getGradeHelper(mContext);

            Grade item = listItem.getGrade();

            // Any exception from the helper, including a null helper, leaves grade null, and the
            // row then shows "-".
            String grade = null;
            try {
                grade = gradeHelper.getGrade(item.getGrade());
            } catch (Exception ignored) {}

            int color;
            // Falls back to light grey when no GradeHelper is available.
            if(gradeHelper != null){
                color = gradeHelper.getColor(mContext, item.getGrade());
            } else {
                color = Color.LTGRAY;
            }

            // Flag 1 marks grades coming from the service
            boolean fromService = item.hasFlag(1);

            Integer typeRes = null;
            // Types other than the three listed leave typeRes null, and the note then shows "-".
            switch (item.getType()) {
                case WRITTEN: typeRes = R.string.label_written; break;
                case ORAL: typeRes = R.string.label_oral; break;
                case PRACTICAL: typeRes = R.string.label_practical; break;
            }

            // Set data to views
            holder.tvGrade.setText(grade != null ? grade : "-");
            holder.tvSubject.setText(StringUtils.capitalize(item.getSubject(), false, true));
            holder.tvNote.setText(typeRes != null ? mContext.getString(typeRes) : "-");
            holder.tvDate.setText(dateFormat.format(item.getDate()));
            holder.ivColor.setColorFilter(color);
            holder.ivService.setVisibility(fromService ? View.VISIBLE : View.GONE);

            // Manage divider visibility
            holder.vDivider.setVisibility(getItemViewType(position + 1) == 1 ? View.VISIBLE : View.GONE);

        } else if(holder instanceof HeaderViewHolder) {

            String header = listItem.getTitle();

            // Set data to views
            holder.tvHeader.setText(header);


            // Manage divider visibility
            holder.vDivider.setVisibility(holder.getAdapterPosition() != 0 ? View.VISIBLE : View.GONE);

        }

        // Handle click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mClickListener != null){
                    mClickListener.onItemClick(listItem);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for an out-of-range position because the exception is swallowed.
        // onBindViewHolder relies on this when it looks ahead by one.
        int itemType = -1;
        ListItem item = null;
        try{ item = mContents.get(position); } catch(Exception ignored){ }

        if(item != null){
            switch (item.getType()) {
                case ITEM: itemType = 0; break;
                case DIVIDER: itemType = 1; break;
            }
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        return mContents.size();
    }

    /**
     * Takes effect even for rows already bound, because onClick reads the field on each click.
     */
    public void setItemClickListener(OnItemClickListener<ListItem> mClickListener) {
        this.mClickListener = mClickListener;
    }

    public void setCountListener(OnCountChangedListener listener){
        mCountListener = listener;
    }

    /**
     * Set term for the list
     * @param newTerm New term
     * @param updateList Set whether to apply new term to list also
     */
    public void setTerm(int newTerm, boolean updateList){
        mTerm = newTerm;
        if(updateList) update();
    }

    /**
     * Change sorting criteria and change order of the list
     * @param newCriteria New sort criteria
     * @param updateList Set whether to apply new sort criteria to list also
     */
    public void setSortCriteria(@NonNull SortCriteria newCriteria, boolean updateList){
        mSortCriteria = newCriteria;
        if(updateList) update();
    }

    /**
     * Returns a new list of only the grade rows, in display order, with header items dropped.
     */
    public ArrayList<Grade> getContents(){

        ArrayList<Grade> contents = new ArrayList<>();

        for(ListItem li : mContents){
            if(li.getType() == ListItem.ItemType.ITEM) contents.add(li.getGrade());
        }

        return contents;
    }

    /**
     * The US country code gets a month-before-day pattern, and every other country gets
     * day-before-month. A null locale returns null.
     */
    private static SimpleDateFormat generateDateFormat(Locale locale){
        SimpleDateFormat dateFormat =  null;

        if(locale != null) {
            switch (locale.getCountry()){
                case "US": dateFormat = new SimpleDateFormat("MMM d", locale); break;
                default: dateFormat = new SimpleDateFormat("d MMM", locale); break;
            }
        }

        return dateFormat;
    }

    /**
     * Term and callback are required up front. autoSetup defaults to false, and no sort criteria
     * can be set here, so a built adapter starts in subject-grouped mode.
     */
    public static class Builder {

        private Context mContext;
        private DatabaseCallback mCallback;
        private OnItemClickListener<ListItem> mItemClickListener;
        private OnCountChangedListener mCountListener;

        private Integer mTerm;
        private boolean mAutoSetup;

        public Builder(@NonNull Context context, @NonNull Integer term, @NonNull DatabaseCallback callback){
            mContext = context;
            mCallback = callback;
            mTerm = term;
            mAutoSetup = false;
        }

        public Builder autoSetup(boolean state){
            mAutoSetup = state;
            return this;
        }

        public Builder itemClickListener(OnItemClickListener<ListItem> listener){
           mItemClickListener = listener;
            return this;
        }

        public Builder countListener(OnCountChangedListener listener){
            mCountListener = listener;
            return this;
        }

        public GradesListAdapter build(){

            return new GradesListAdapter(
                    mContext,
                    mTerm,
                    mAutoSetup,
                    mCallback,
                    mItemClickListener,
                    mCountListener);
        }
    }

    /**
     * Holds either a grade (type ITEM) or a subject title (type DIVIDER), and the other field
     * stays null. DIVIDER items are the ones rendered by HeaderViewHolder.
     */
    public static class ListItem{

        private Grade grade;
        private String title;
        private ItemType type;

        ListItem(@NonNull Grade grade){
            this.grade = grade;
            this.type = ItemType.ITEM;
        }

        ListItem(@NonNull String title) {
            this.title = title;
            this.type = ItemType.DIVIDER;
        }

        public Grade getGrade() {
            return grade;
        }

        public String getTitle() {
            return title;
        }

        public ItemType getType() {
            return type;
        }

        public enum ItemType {
            ITEM, DIVIDER
        }

    }

    /**
     * Each value maps to both an ORDER BY clause in getOrderBy and a comparator branch in setUp.
     * RECENT and HIGHER sort descending, and the other three sort ascending.
     */
    public enum SortCriteria{
        SUBJECT,
        RECENT,
        OLD,
        HIGHER,
        LOWER
    }
}

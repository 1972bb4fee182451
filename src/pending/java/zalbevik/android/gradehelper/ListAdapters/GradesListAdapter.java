/*
 * Loads the grades of one term from a local and a service database, sorts them, and flattens them
 * into a list of rows for a RecyclerView. Each setUp call (run from the constructor when autoSetup
 * is true, or from update, setTerm and setSortCriteria) clears the list, merges both sources,
 * sorts them and rebuilds the rows. It then reports the new size and refreshes the view. With no
 * sort criteria, grades are grouped by subject and a header row is inserted before each group;
 * with any criteria the list is flat. getItemViewType maps grade rows to 0 and headers to 1, and
 * the bind step uses it to decide where dividers show.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Interfaces.DatabaseCallback;
import zalbevik.android.gradehelper.Interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.Interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.Models.Grade;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.GradeHelper.GradeHelper;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class GradesListAdapter extends RecyclerView.Adapter<GradesListAdapter.ViewHolder> {

    /**
     * Static, so every adapter instance shares one formatter; each constructor replaces it with
     * one built from that context's locale.
     */
    private static DateFormat dateFormat;

    private Context mContext;
    private DatabaseCallback mCallback;
    private OnItemClickListener<ListItem> mClickListener;
    private OnCountChangedListener mCountListener;

    /**
     * Nullable; setUp falls back to term 1 while this is null.
     */
    private Integer mTerm;
    private ArrayList<ListItem> mContents;
    /**
     * Stays null until setSortCriteria is called, which selects the grouped-by-subject layout in
     * setUp.
     */
    private SortCriteria mSortCriteria;

    public GradesListAdapter(@NonNull Context context,
                             @Nullable Integer term,
                             boolean autoSetup,
                             @NonNull DatabaseCallback callback,
                             @Nullable OnItemClickListener<ListItem> clickListener,
                             @Nullable OnCountChangedListener countListener) {

        mContext = context;
        mTerm = term;
        mCallback = callback;
        mClickListener = clickListener;
        mCountListener = countListener;

        mContents = new ArrayList<>();
        // Built before setUp runs, because binding rows formats dates with it.
        dateFormat = generateDateFormat(MyApplication.getLocale(mContext));

        if(autoSetup) setUp();
    }

    public void update(){
        setUp();
    }

    private void setUp(){

        mContents.clear();

        // Example: an adapter built with a null term loads term 1.
        int term = (mTerm != null? mTerm : 1);

        // Null only when no criteria is set, because the switch in getOrderBy covers all five enum
        // values.
        String orderBy = getOrderBy();

        DatabaseHelper localHelper = mCallback.getLocalDatabase();
        DatabaseHelper serviceHelper = mCallback.getServiceDatabase();

        ArrayList<Grade> grades = new ArrayList<>();

        // With an order string each database sorts only its own rows, so the merged local and
        // service grades are sorted again below by the same criteria.
        if(localHelper != null)
            grades.addAll(localHelper.getGrades(term, orderBy));
        if(serviceHelper != null)
            grades.addAll(serviceHelper.getGrades(term, orderBy));

        // No criteria: sort by subject so the header pass below sees each subject as one
        // contiguous run.
        if(orderBy == null){
            Collections.sort(grades, new Comparator<Grade>() {
                @Override
                public int compare(Grade g1, Grade g2) {
                    // String.compareTo orders by character code, so uppercase subjects sort before
                    // lowercase ones.
                    return g1.getSubject().compareTo(g2.getSubject());
                }
            });
        } else {
            Collections.sort(grades, new Comparator<Grade>() {
                @Override
                public int compare(Grade g1, Grade g2) {
                    // Descending orders swap the arguments. SUBJECT falls to the default case, so
                    // it sorts like the grouped mode but without headers.
                    switch (mSortCriteria) {
                        case RECENT:
                            return compareValues(g2.getDate(), g1.getDate());
                        case OLD:
                            return compareValues(g1.getDate(), g2.getDate());
                        case HIGHER:
                            return compareValues(g2.getGrade(), g1.getGrade());
                        case LOWER:
                            return compareValues(g1.getGrade(), g2.getGrade());
                        default:
                            return g1.getSubject().compareTo(g2.getSubject());
                    }
                }
            });
        }

        // Holds the subject of the last header added; a header is emitted whenever a grade's
        // subject differs from it.
        String curr = "";
        for (Grade grade : grades) {

            String subject = grade.getSubject();
            // Example: grouped mode with subjects A, A, B gives header A, grade, grade, header B,
            // grade, which is five rows.
            boolean hasSubjectChanged = !subject.equals(curr);

            if(orderBy == null && hasSubjectChanged){
                curr = subject;
                mContents.add(new ListItem(subject));
            }

            mContents.add(new ListItem(grade));
        }

        // The count includes header rows, so the grouped example above reports 5, not 3.
        if(mCountListener != null) mCountListener.onCountChanged(mContents.size());

        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        return ((Comparable<Object>) a).compareTo(b);
    }

    private String getOrderBy() {
        String orderBy = null;

        if(mSortCriteria == null) return orderBy;

        switch (mSortCriteria) {
            case SUBJECT:
                orderBy = "subject asc";
                break;
            case RECENT:
                orderBy = "date desc";
                break;
            case OLD:
                orderBy = "date asc";
                break;
            case HIGHER:
                orderBy = "mark desc";
                break;
            case LOWER:
                orderBy = "mark asc";
                break;
        }

        return orderBy;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder = null;
        View v;

        // Any other view type, such as the -1 from getItemViewType, leaves holder null.
        switch (viewType) {
            case 0:
                // Grade
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_grade,
                        parent, false);

                holder = new RowViewHolder(v);
                break;

            case 1:
                // Divider
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_grade_header,
                        parent, false);

                holder = new HeaderViewHolder(v);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Captured as final so the click listener below reports the item bound at this moment.
        final ListItem listItem = mContents.get(position);

        if(holder instanceof RowViewHolder){

            GradeHelper helper = MyApplication.getGradeHelper(mContext);
            Grade item = listItem.getGrade();

            String grade = null;
            // Any exception from the helper, including a null helper, leaves grade null, and the
            // row then shows "-".
            try {
                grade = helper.getGrade(item.getGrade());
            } catch (Exception e) {
            }

            int color;
            // Without a helper the colour indicator falls back to a fixed light grey.
            if(helper != null) {
                color = helper.getColor(mContext,item.getGrade());
            } else color = 0xFFCCCCCC;

            // Flag 1 marks grades that come from the service database
            boolean fromService = item.hasFlag(1);

            Integer typeRes = null;
            // Types other than these three leave typeRes null, and the note shows "-".
            switch (item.getType()){
                case WRITTEN:
                    typeRes = R.string.label_written;
                    break;
                case ORAL:
                    typeRes = R.string.label_oral;
                    break;
                case PRACTICAL:
                    typeRes = R.string.label_practical;
                    break;
            }

            holder.tvGrade.setText(grade != null? grade : "-");
            holder.tvSubject.setText(StringUtils.capitalize(item.getSubject(), false, true));
            holder.tvNote.setText(typeRes != null? mContext.getString(typeRes) : "-");
            holder.tvDate.setText(dateFormat.format(item.getDate()));
            holder.ivColor.setColorFilter(color);
            holder.ivService.setVisibility(fromService? View.VISIBLE : View.GONE);
            // The divider shows only when the next row is a header; after the last row
            // getItemViewType returns -1, so it stays hidden.
            holder.vDivider.setVisibility(getItemViewType(position + 1) == 1? View.VISIBLE : View.GONE);

        } else if(holder instanceof HeaderViewHolder){

            String header = listItem.getTitle();

            holder.tvHeader.setText(header);
            // The header at the top of the list shows no divider above it.
            holder.vDivider.setVisibility(holder.getAdapterPosition() != 0 ? View.VISIBLE : View.GONE);
        }

        // The listener field is read at click time, so a listener set later with
        // setItemClickListener also applies to rows already bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mClickListener != null)
                    mClickListener.onItemClick(listItem);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {

        ListItem item = null;

        // An out-of-range position is caught here and yields -1 instead of an exception; the
        // last-row divider check relies on this.
        try{
            item = mContents.get(position);
        } catch (Exception e) {
            // Nothing
        }

        if(item == null) return -1;

        int viewType;

        switch (item.getType()){
            case ITEM:
                viewType = 0;
                break;

            case DIVIDER:
                viewType = 1;
                break;

            default:
                viewType = -1;
                break;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return mContents.size();
    }

    public void setItemClickListener(OnItemClickListener<ListItem> listener) {
        this.mClickListener = listener;
    }

    public void setCountListener(OnCountChangedListener countListener) {
        this.mCountListener = countListener;
    }

    /**
     * With refresh false the term is only stored and is used on the next update.
     */
    public void setTerm(int term, boolean refresh) {
        mTerm = term;
        if(refresh) update();
    }

    /**
     * With refresh false the criteria is only stored; the next setUp applies it.
     */
    public void setSortCriteria(@NonNull SortCriteria criteria, boolean refresh){
        mSortCriteria = criteria;

        if(refresh) update();
    }

    /**
     * Returns a new list of grade rows in display order, leaving out headers.
     */
    public ArrayList<Grade> getContents(){
        ArrayList<Grade> list = new ArrayList<>();

        for (ListItem item : mContents){
            if(item.getType() == ListItem.ItemType.ITEM) list.add(item.getGrade());
        }

        return list;
    }

    /**
     * Holds every view field for both row kinds; each subclass fills only the fields its layout
     * has, and the others stay null.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvGrade;
        TextView tvSubject;
        TextView tvNote;
        TextView tvDate;
        TextView tvHeader;
        ImageView ivColor;
        ImageView ivService;
        View vDivider;

        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Used for view type 1; binds the subject title and its top divider.
     */
    private class HeaderViewHolder extends ViewHolder{

        HeaderViewHolder(View v){
            super(v);

            tvHeader = (TextView) v.findViewById(R.id.header);
            vDivider = v.findViewById(R.id.vDivider);

            // Below Lollipop the header typeface is set from code to Roboto Medium.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                tvHeader.setTypeface(Fontutils.robotoMedium(mContext));
        }
    }

    /**
     * Used for view type 0; looks up all grade row views once, so binding only sets their
     * contents.
     */
    private class RowViewHolder extends ViewHolder{

        RowViewHolder(View v){
            super(v);

            tvGrade = (TextView) v.findViewById(R.id.tvGrade);
            tvSubject = (TextView) v.findViewById(R.id.tvSubject);
            tvNote = (TextView) v.findViewById(R.id.tvNote);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            ivColor = (ImageView) v.findViewById(R.id.ivColor);
            ivService = (ImageView) v.findViewById(R.id.ivService);
            vDivider = v.findViewById(R.id.vDivider);
        }
    }

    /**
     * Returns null when the locale is null. Otherwise US English puts the month first ("Mar 5")
     * and every other locale puts the day first ("5 Mar").
     */
    private static SimpleDateFormat generateDateFormat(Locale locale){
        if(locale == null) return null;

        String language = locale.getLanguage();
        String country = locale.getCountry();

        String pattern;
        if(language.equals("en") && country.equals("US"))
            pattern = "MMM d";
        else pattern = "d MMM";

        return new SimpleDateFormat(pattern, locale);
    }

    /**
     * Each value maps to an ORDER BY string in getOrderBy and to a comparator case in setUp.
     */
    public enum SortCriteria{
        SUBJECT,
        RECENT,
        OLD,
        HIGHER,
        LOWER
    }

    /**
     * One list row; exactly one of grade or title is set, matching type.
     */
    public static class ListItem{

        private ItemType type;
        private Grade grade;
        private String title;

        /**
         * Grade rows carry the grade and have no title.
         */
        ListItem(@NonNull Grade grade){
            this.grade = grade;
            this.type = ItemType.ITEM;
        }

        /**
         * Header rows carry only the subject title.
         */
        ListItem(@NonNull String title){
            this.title = title;
            this.type = ItemType.DIVIDER;
        }

        public Grade getGrade() {
            return grade;
        }

        public String getTitle() {
            return title;
        }

        public ItemType getType(){
            return type;
        }

        public enum ItemType{
            ITEM,
            DIVIDER
        }
    }

    /**
     * Requires a non-null term, unlike the adapter constructor, which accepts null.
     */
    public static class Builder {

        private Context mContext;
        private DatabaseCallback mCallback;
        private Integer mTerm;
        private boolean mAutoSetup;
        private OnItemClickListener<ListItem> mItemClickListener;
        private OnCountChangedListener mCountListener;

        public Builder(@NonNull Context context,
                       @NonNull Integer term,
                       @NonNull DatabaseCallback callback) {
            this.mContext = context;
            this.mCallback = callback;
            this.mTerm = term;
            // Defaults to false, so build() returns an empty adapter until update, setTerm or
            // setSortCriteria is called with refresh.
            this.mAutoSetup = false;
        }

        public Builder autoSetup(boolean autoSetup){
            this.mAutoSetup = autoSetup;
            return this;
        }

        public Builder itemClickListener(OnItemClickListener<ListItem> clickListener){
            this.mItemClickListener = clickListener;
            return this;
        }

        public Builder countListener(OnCountChangedListener countListener){
            this.mCountListener = countListener;
            return this;
        }

        /**
         * The listeners may still be null here; the adapter checks both before calling them.
         */
        public GradesListAdapter build(){
            return new GradesListAdapter(mContext, mTerm, mAutoSetup, mCallback, mItemClickListener,
                    mCountListener);
        }
    }
}

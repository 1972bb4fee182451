/*
 * Builds the home screen's list: a header row of navigation buttons, then a row showing either a
 * seven-day chart of item counts or an empty-state card, then three rows per day (title, agenda
 * items, timetable entries) for each whole day from start to end. The constructor only lays out
 * the day rows with empty data; update() or refresh() pulls items and timetable entries through
 * the ContentsCallback into each DataItem and redraws. Adapter position p ≥ 2 reads
 * mContents[p-2], whose ListItem points by index into mDataSet. One Calendar serves as scratch
 * space for the setup loop and every fetch.
 */
package zalbevik.android.gradehelper.Home;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.home.AgendaListAdapter;
import zalbevik.android.gradehelper.home.ContentsCallback;
import zalbevik.android.gradehelper.home.GraphManager;
import zalbevik.android.gradehelper.home.ScheduleListAdapter;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.navigation.NavigationIdentifier;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct.
     */
    private final static int ROW_HEADER=0;
    private final static int ROW_GRAPH=1;
    private final static int ROW_TITLE=2;
    private final static int ROW_AGENDA=3;
    private final static int ROW_SCHEDULE=4;
    private final static int ROW_EMPTY=5;
    /**
     * Share of the screen width a row takes in landscape; the rest is split evenly into left and
     * right margins.
     */
    private final static float LANDSCAPE_WIDTH_MULT=0.8f;
    private final DateFormat dateFormat;
    /**
     * Read once at construction, so rotating without recreating the adapter keeps the old layout
     * choice.
     */
    private final boolean landscape;
    private final DisplayMetrics displayMetrics;
    private Context mContext;
    private ContentsCallback mCallback;
    /**
     * Three ListItems per day, in TITLE, AGENDA, SCHEDULE order, so entries 3k, 3k+1 and 3k+2 all
     * point to mDataSet[k].
     */
    private ArrayList<ListItem> mContents;
    /**
     * One DataItem per day, in date order starting at mStart; the graph reads its first seven
     * entries.
     */
    private ArrayList<DataItem> mDataSet;
    private Date mStart,mEnd;
    /**
     * Scratch calendar: setUp leaves it one day past the last day, and each fetch overwrites its
     * time before use.
     */
    private Calendar mCal;
    /**
     * True when no day has agenda items (timetable entries are not counted); it decides whether
     * position 1 shows the graph or the empty card.
     */
    private boolean isEmpty;
    private OnItemClickListener<Item> mItemListener;
    private OnItemClickListener<TimetableEntry> mEntryListener;

    /**
     * Builds the day rows straight away with empty item lists, so position 1 shows the empty card
     * until update() or refresh() fills the data.
     */
    public ListAdapter(@NonNull Context context, @NonNull Date start, @NonNull Date end, @NonNull ContentsCallback callback, OnItemClickListener<Item> itemListener, OnItemClickListener<TimetableEntry> entryListener){
        this.mContext=context;
        this.mItemListener=itemListener;
        this.mEntryListener=entryListener;
        this.mCallback=callback;
        this.mStart=start;
        this.mEnd=end;
        this.mCal=Calendar.getInstance();
        this.mContents=new ArrayList<>();
        this.mDataSet=new ArrayList<>();
        this.dateFormat=SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, MyApplication.getLocale(mContext));
        this.landscape=context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE;
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        this.displayMetrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        setUp();
    }

    /**
     * items=true refetches both items and timetable entries; only schedule=true refetches just
     * timetable entries. With both false, isEmpty is still recomputed and the list redrawn.
     */
    public void refresh(boolean items, boolean schedule){
        update(items,schedule);
    }

    public void update(){
        update(true,true);
    }

    /** Adapter position of tomorrow's title row: the rows after the header, the graph and today's three. */
    public int getUpcomingPosition(){
        // Clamped so a short list still yields a valid position: with zero days getItemCount() is
        // 2 and this returns 1, the graph or empty row.
        return Math.min(2+3, getItemCount()-1);
    }

    /**
     * Creates one DataItem and three ListItems per whole day. Nothing is fetched here
     * (fetch=false), so isEmpty ends true.
     */
    private void setUp(){
        this.isEmpty=true;
        // An end date before the start gives a negative delta and no day rows at all.
        long delta=mEnd.getTime()-mStart.getTime();
        if(delta>=0){
            // The conversion truncates, so a partial day is dropped: a span of 6.5 days yields 6
            // day rows, and exactly 7 days yields 7.
            long days= TimeUnit.DAYS.convert(delta, TimeUnit.MILLISECONDS);
            Resources res=mContext.getResources();
            mCal.setTime(mStart);
            for(int i=0;i<days;i++){
                String title;
                // The first two days get fixed labels; each later day is titled with its weekday
                // name, taken from mCal as it advances.
                switch(i){
                    case 0:
                        title=res.getString(R.string.label_today);
                        break;
                    case 1:
                        title=res.getString(R.string.label_tomorrow);
                        break;
                    default:
                        DateUtils.Day day=null;
                        try{
                            int dayOfWeek=DateUtils.convertDayOfWeek(mCal.get(Calendar.DAY_OF_WEEK));
                            day=new DateUtils.Day(dayOfWeek);
                        }catch(Exception e){}
                        if(day!=null){
                            title=day.format(mContext,DateUtils.Day.Format.DEFAULT);
                        }else title="";
                        break;
                }
                // mCal.getTime() returns a new Date, so each DataItem keeps its own date even
                // though mCal keeps moving.
                DataItem item=new DataItem(title,mCal.getTime(),false);
                this.isEmpty = this.isEmpty && item.isEmpty();
                this.mDataSet.add(item);
                int index=mDataSet.size()-1;
                this.mContents.add(new ListItem(ItemType.TITLE,index));
                this.mContents.add(new ListItem(ItemType.AGENDA,index));
                this.mContents.add(new ListItem(ItemType.SCHEDULE,index));
                // Advancing by DAY_OF_YEAR lets the Calendar roll over month and year ends.
                mCal.add(Calendar.DAY_OF_YEAR,1);
            }
        }
    }

    /**
     * Refetches each day through the callback, then rebuilds isEmpty as "no day has items" before
     * redrawing every row.
     */
    private void update(boolean items, boolean schedule){
        this.isEmpty=true;
        for(DataItem i:mDataSet){
            if(items){
                i.fetchItems(mCal);
            }
            // Items and timetable entries come from separate callback lists, so a schedule-only
            // refresh leaves the cached items as they are.
            if(items || schedule){
                i.fetchSchedule(mCal);
            }
            this.isEmpty = this.isEmpty && i.isEmpty();
        }
        notifyDataSetChanged();
    }

    /**
     * The header only widens its padding in landscape, while every other row gets side margins and
     * a fixed width. An unknown viewType returns null.
     */
    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=null;
        ViewHolder vh=null;
        switch(viewType){
            case(ROW_HEADER):
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_overview_header, parent, false);
                if(landscape){
                    // Example: widthPixels 1920 gives a margin of 192 on each side, leaving the
                    // header content 1536 pixels wide like the other rows.
                    int margin=getRowMargin();
                    v.setPadding(v.getPaddingLeft()+margin,v.getPaddingTop(),v.getPaddingRight()+margin,v.getPaddingBottom());
                }
                vh = new HeaderViewHolder(v);
                break;
            case(ROW_EMPTY):
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_overview_empty, parent, false);
                // Changes the layout params that inflate(..., parent, false) produced for the
                // RecyclerView parent.
                applyDimensions(v);
                vh = new EmptyViewHolder(v);
                break;
            case(ROW_GRAPH):
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_overview_graph, parent, false);
                applyDimensions(v);
                vh = new GraphViewHolder(v);
                break;
            case(ROW_TITLE):
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_overview_title, parent, false);
                applyDimensions(v);
                vh = new TitleViewHolder(v);
                break;
            case(ROW_AGENDA):
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_overview_agenda, parent, false);
                applyDimensions(v);
                vh = new AgendaViewHolder(v);
                break;
            case(ROW_SCHEDULE):
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_overview_schedule, parent, false);
                applyDimensions(v);
                vh = new ScheduleViewHolder(v);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(holder instanceof TitleViewHolder){
            // Subtracts the header and graph rows: position 5 maps to mContents[3], the title of
            // the second day.
            ListItem item=mContents.get(holder.getAdapterPosition()-2);
            holder.tvTitle.setText(item.getTitle());
            holder.tvSubtitle.setText(item.getFormattedDate());
        }else if(holder instanceof AgendaViewHolder){
            ListItem item=mContents.get(holder.getAdapterPosition()-2);
            ArrayList<Item> items=item.getItems();
            AgendaListAdapter adapter=(AgendaListAdapter) holder.rvAgenda.getAdapter();
            // Hands the day's list to the nested adapter; the "no items" text shows only when that
            // list is empty.
            adapter.setContents(items);
            holder.tvAgendaEmpty.setVisibility(items.size()>0?View.GONE:View.VISIBLE);
        }else if(holder instanceof ScheduleViewHolder){
            ListItem item=mContents.get(holder.getAdapterPosition()-2);
            ArrayList<TimetableEntry> entries=item.getEntries();
            ScheduleListAdapter adapter=(ScheduleListAdapter) holder.rvSchedule.getAdapter();
            adapter.setContents(entries);
            holder.tvScheduleEmpty.setVisibility(entries.size()>0?View.GONE:View.VISIBLE);
        }else if(holder instanceof GraphViewHolder){
            // Seven slots, one per day from mStart. Example: three days with 2, 0 and 1 items give
            // [2,0,1,0,0,0,0] and a total of 3.
            float[] data=new float[]{0,0,0,0,0,0,0};
            int tot=0;
            // Only the first seven days are charted, but tot counts just those days too, so it can
            // be lower than the full range's count.
            for(int i=0;i<mDataSet.size() && i<data.length;i++){
                int dayTot=mDataSet.get(i).getItems().size();
                tot+=dayTot;
                data[i]=dayTot;
            }
            // MessageFormat treats a single quote as a quoting character, so each apostrophe in
            // the resource is doubled to print it literally, and {0} is filled with the total.
            String format=mContext.getString(R.string.home_graph_events_format).replaceAll("'","''");
            String title= MessageFormat.format(format,tot);
            holder.tvTitle.setText(title);
            GraphManager.setContents(mContext,holder.lcGraph,data);
            // The listener is replaced on every bind. The dialog gets the live mDataSet list and
            // the start date.
            holder.btMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportDialog.createInstance(mContext,mDataSet,mStart).show();
                }
            });
        }
    }

    // Header and graph rows precede the per-day rows
    @Override
    public int getItemCount() {
        return mContents.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        int type=-1;
        switch(position){
            case 0:
                type=ROW_HEADER;
                break;
            case 1:
                // Position 1 is the only row whose type depends on the data; update() changes
                // isEmpty and then calls notifyDataSetChanged, which re-queries it.
                type=isEmpty?ROW_EMPTY:ROW_GRAPH;
                break;
            default:
                // Positions 2 and up follow the TITLE, AGENDA, SCHEDULE cycle set up by setUp.
                ListItem item=mContents.get(position-2);
                switch(item.getItemType()){
                    case TITLE:
                        type=ROW_TITLE;
                        break;
                    case AGENDA:
                        type=ROW_AGENDA;
                        break;
                    case SCHEDULE:
                        type=ROW_SCHEDULE;
                        break;
                }
                break;
        }
        return type;
    }

    private void applyDimensions(View v){
        // In portrait the layout's own params are left untouched.
        if(landscape){
            int margin=getRowMargin();
            RecyclerView.LayoutParams params=(RecyclerView.LayoutParams) v.getLayoutParams();
            params.setMargins(margin,params.topMargin,margin,params.bottomMargin);
            params.width=getRowWidth();
        }
    }

    private int getRowWidth(){
        // Rounded to whole pixels: widthPixels 1080 gives 864.
        return Math.round(displayMetrics.widthPixels*LANDSCAPE_WIDTH_MULT);
    }

    private int getRowMargin(){
        // Half of the leftover 20%: widthPixels 1080 gives 108 per side, so width plus both
        // margins is 1080.
        return Math.round((displayMetrics.widthPixels*(1f-LANDSCAPE_WIDTH_MULT))/2f);
    }

    /**
     * Holds every view field any row type needs, so onBindViewHolder can read them through the
     * base type; each subclass fills only its own, and the rest stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        RecyclerView rvAgenda,rvSchedule;
        TextView tvTitle,btMore,tvAgendaEmpty,tvScheduleEmpty,tvSubtitle;
        LineChart lcGraph;

        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Each of the four buttons asks the callback to navigate to its section, and does nothing when
     * the callback is null.
     */
    private class HeaderViewHolder extends ViewHolder{
        HeaderViewHolder(View v){
            super(v);
            TextView btTimetable,btCalendar,btAgenda,btSubject;
            btTimetable=(TextView)v.findViewById(R.id.btTimetable);
            btCalendar=(TextView)v.findViewById(R.id.btCalendar);
            btAgenda=(TextView)v.findViewById(R.id.btAgenda);
            btSubject=(TextView)v.findViewById(R.id.btSubject);
            btTimetable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mCallback!=null)
                        mCallback.onNavigationRequest(NavigationIdentifier.TIMETABLE);
                }
            });
            btCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mCallback!=null)
                        mCallback.onNavigationRequest(NavigationIdentifier.CALENDAR);
                }
            });
            btAgenda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mCallback!=null)
                        mCallback.onNavigationRequest(NavigationIdentifier.AGENDA);
                }
            });
            btSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mCallback!=null)
                        mCallback.onNavigationRequest(NavigationIdentifier.SUBJECTS);
                }
            });
            // On API levels below 21 the medium typeface is set in code on each button.
            if(Build.VERSION.SDK_INT<21){
                btTimetable.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
                btCalendar.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
                btAgenda.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
                btSubject.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
            }
        }
    }

    private class EmptyViewHolder extends ViewHolder{
        EmptyViewHolder(View v){
            super(v);
            if(Build.VERSION.SDK_INT<21)
                ((TextView)v.findViewById(R.id.tvTitle)).setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
        }
    }

    private class GraphViewHolder extends ViewHolder{
        GraphViewHolder(View v){
            super(v);
            tvTitle=(TextView)v.findViewById(R.id.tvTitle);
            lcGraph=(LineChart)v.findViewById(R.id.lcGraph);
            // Chart configuration runs once per holder, with mStart; the data points are set on
            // each bind.
            GraphManager.setUp(mContext,lcGraph,mStart);
            btMore=(TextView)v.findViewById(R.id.btMore);
            if(Build.VERSION.SDK_INT<21){
                tvTitle.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
                btMore.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
                ((TextView)v.findViewById(R.id.tvHeader)).setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
            }
        }
    }

    private class TitleViewHolder extends ViewHolder{
        TitleViewHolder(View v){
            super(v);
            tvTitle=(TextView)v.findViewById(R.id.tvTitle);
            tvSubtitle=(TextView)v.findViewById(R.id.tvSubtitle);
        }
    }

    private class AgendaViewHolder extends ViewHolder{
        AgendaViewHolder(View v){
            super(v);
            rvAgenda=(RecyclerView)v.findViewById(R.id.rvAgenda);
            tvAgendaEmpty=(TextView)v.findViewById(R.id.tvAgendaEmpty);
            // The nested list cannot scroll vertically, and with nested scrolling off below, the
            // drag goes to the outer list, which shows every agenda row inline.
            LinearLayoutManager llm=new LinearLayoutManager(mContext){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            // When the outer list prefetches this row, the nested list can lay out its first four
            // items ahead of time.
            llm.setInitialPrefetchItemCount(4);
            rvAgenda.setLayoutManager(llm);
            rvAgenda.setHasFixedSize(true);
            rvAgenda.setNestedScrollingEnabled(false);
            rvAgenda.setAdapter(new AgendaListAdapter(mContext,mItemListener));
            TextView btAgenda=(TextView)v.findViewById(R.id.btAgenda);
            btAgenda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mCallback!=null)
                        mCallback.onNavigationRequest(NavigationIdentifier.AGENDA);
                }
            });
            if(Build.VERSION.SDK_INT<21){
                btAgenda.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
                ((TextView)v.findViewById(R.id.tvHeader)).setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
            }
        }
    }

    private class ScheduleViewHolder extends ViewHolder{
        ScheduleViewHolder(View v){
            super(v);
            rvSchedule=(RecyclerView)v.findViewById(R.id.rvSchedule);
            tvScheduleEmpty=(TextView)v.findViewById(R.id.tvScheduleEmpty);
            // Same non-scrolling nested setup as the agenda row, here for timetable entries, with
            // the TIMETABLE button navigating to the timetable.
            LinearLayoutManager llm=new LinearLayoutManager(mContext){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            llm.setInitialPrefetchItemCount(4);
            rvSchedule.setLayoutManager(llm);
            rvSchedule.setHasFixedSize(true);
            rvSchedule.setNestedScrollingEnabled(false);
            rvSchedule.setAdapter(new ScheduleListAdapter(mContext,mEntryListener));
            TextView btTimetable=(TextView)v.findViewById(R.id.btTimetable);
            btTimetable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mCallback!=null)
                        mCallback.onNavigationRequest(NavigationIdentifier.TIMETABLE);
                }
            });
            if(Build.VERSION.SDK_INT<21){
                btTimetable.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
                ((TextView)v.findViewById(R.id.tvHeader)).setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
            }
        }
    }

    /**
     * Data for one day: its title, date, that day's agenda items and the timetable entries for its
     * weekday.
     */
    class DataItem{
        private String title;
        private Date date;
        private ArrayList<Item> items;
        private ArrayList<TimetableEntry> entries;

        /**
         * With fetch=true the lists are filled straight away using a fresh Calendar; setUp passes
         * false and leaves that to update().
         */
        DataItem(@NonNull String title, Date date, boolean fetch){
            this.title=title;
            this.date=date;
            this.items=new ArrayList<>();
            this.entries=new ArrayList<>();
            if(fetch){
                Calendar c=Calendar.getInstance();
                this.fetchItems(c);
                this.fetchSchedule(c);
            }
        }

        private void fetchItems(Calendar c){
            // Cleared first, so a null source leaves the day with no items rather than stale ones.
            items.clear();
            ArrayList<Item> source=mCallback.getItems();
            if(source!=null){
                // Replaces the stored date with DateUtils.clear's result, which is also what
                // getFormattedDate later formats.
                date=DateUtils.clear(c,date);
                for(Item i:source){
                    boolean add=false;
                    if(i instanceof Homework){
                        // Each item's date goes through the same DateUtils.clear call before an
                        // exact millisecond comparison. Items of any other type never match.
                        add=dayEquals(c,date,((Homework)i).getDueBy(),false,true);
                    }else if(i instanceof Exam){
                        add=dayEquals(c,date,((Exam)i).getDate(),false,true);
                    }else if(i instanceof Reminder){
                        add=dayEquals(c,date,((Reminder)i).getDate(),false,true);
                    }
                    if(add)
                        items.add(i);
                }
            }
        }

        private void fetchSchedule(Calendar c){
            entries.clear();
            ArrayList<TimetableEntry> source=mCallback.getTimetable();
            if(source!=null){
                // Timetable entries repeat weekly: every entry whose day equals this date's
                // converted weekday is kept, whatever the week.
                c.setTime(date);
                int day=DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
                for(TimetableEntry e:source){
                    if(day==e.getDay().toInteger()){
                        entries.add(e);
                    }
                }
            }
        }

        ArrayList<Item> getItems(){
            return items;
        }

        ArrayList<TimetableEntry> getEntries(){
            return entries;
        }

        String getTitle(){
            return title;
        }

        String getFormattedDate(@NonNull DateFormat dateFormat){
            return dateFormat.format(date);
        }

        /**
         * Only agenda items count; a day with timetable entries but no items is still empty.
         */
        boolean isEmpty(){
            return items==null || items.isEmpty();
        }

        /**
         * Either date can be passed through DateUtils.clear first. The two times must then be
         * equal to the millisecond.
         */
        private boolean dayEquals(@NonNull Calendar c, @NonNull Date d1, @NonNull Date d2, boolean clear1, boolean clear2){
            long t1,t2;
            if(clear1){
                t1=DateUtils.clear(c,d1).getTime();
            }else t1=d1.getTime();
            if(clear2){
                t2=DateUtils.clear(c,d2).getTime();
            }else t2=d2.getTime();
            return t1==t2;
        }
    }

    /**
     * A row of mContents: its kind plus the index of the DataItem it shows.
     */
    private class ListItem{
        private ItemType type;
        private int index;

        ListItem(ItemType type, int index){
            this.type=type;
            this.index=index;
        }

        ItemType getItemType(){
            return type;
        }

        /**
         * These getters return null instead of throwing when index is outside mDataSet.
         */
        ArrayList<Item> getItems(){
            ArrayList<Item> list=null;
            try{
                list=mDataSet.get(index).getItems();
            }catch (Exception e){}
            return list;
        }

        ArrayList<TimetableEntry> getEntries(){
            ArrayList<TimetableEntry> list=null;
            try{
                list=mDataSet.get(index).getEntries();
            }catch (Exception e){}
            return list;
        }

        String getTitle(){
            String s=null;
            try{
                s=mDataSet.get(index).getTitle();
            }catch (Exception e){}
            return s;
        }

        String getFormattedDate(){
            String s=null;
            try {
                s=mDataSet.get(index).getFormattedDate(dateFormat);
            }catch (Exception e){}
            return s;
        }
    }

    /**
     * The three per-day row kinds, mapped in getItemViewType to ROW_TITLE, ROW_AGENDA and
     * ROW_SCHEDULE.
     */
    private enum ItemType{TITLE,AGENDA,SCHEDULE}
}

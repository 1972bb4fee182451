/*
 * Turns one term's marks from the database into list rows for a ListView, with a bold header row
 * before each run of marks that share a subject. setup reads the marks, interleaves header bundles
 * into mContents and records their positions in mHeaders. getItemViewType uses mHeaders to tell
 * header rows from mark rows, and getView binds each kind to its own layout. sortBy reloads the
 * same term in a chosen order without any headers, and setup must have run first because it
 * creates the display date format.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Interfaces.OnAdapterCountChangedListener;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * =========================================================================
 * ListAdapter riguardante la visualizzazione dei voti.
 * =========================================================================
 */
public class MarkListAdapter_v2 extends BaseAdapter {

    // Sort_by
    public static final int SORT_SUBJECT = 0;
    public static final int SORT_RECENT = 1;
    public static final int SORT_OLD = 2;
    public static final int SORT_HIGHER = 3;
    public static final int SORT_LOWER = 4;

    /**
     * Stored dates are parsed with this fixed pattern and locale, independent of the device, so
     * parsing does not change with the user's language.
     */
    private static final SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALY);
    private int mTerm;
    private Context mContext;
    private LayoutInflater inflater;
    private OnAdapterCountChangedListener mCountListener;
    /**
     * Display format built in setup from the device locale; while it is null, binding a mark row
     * falls into the catch block and shows an empty date and a mark of 0.
     */
    private SimpleDateFormat dateFormat;
    private Locale mLocale;
    /**
     * Holds header bundles (key "Header") and mark bundles in display order; adapter positions
     * index straight into it.
     */
    public ArrayList<Bundle> mContents = new ArrayList<>();
    /**
     * Positions in mContents that hold header bundles; an empty list makes every row a mark row.
     */
    private ArrayList<Integer> mHeaders = new ArrayList<>();

    /**
     * =====================================================================
     * Costruttore della classe.
     * Context Context: context del fragment contenitore.
     * int term: quadrimestre di riferimento.
     * boolean autoSetup: flag per l'inizializzazione automatica della classe.
     * =====================================================================
     */
    public MarkListAdapter_v2(Context context, int term, boolean autoSetup, @Nullable OnAdapterCountChangedListener listener) {
        mContext = context;
        mTerm = term;
        mLocale = mContext.getResources().getConfiguration().locale;
        mCountListener = listener;

        //Configurazione iniziale
        if (autoSetup) setup(false);
    }

    /**
     * =====================================================================
     * Ordina i voti del quadrimestre secondo il criterio indicato.
     * =====================================================================
     */
    public void sortBy(int criteria) {
        // Each call opens its own helper on the default database.
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, DatabaseManager.getDefaultDatabase(mContext));

        // Sorted results have no subject grouping, so header positions are dropped and every row
        // renders as a mark row.
        mHeaders = new ArrayList<>();

        switch (criteria) {
            case SORT_SUBJECT:
                mContents = dbHelper.getMarks(mTerm, "subject asc");
                break;
            case SORT_RECENT:
                mContents = dbHelper.getMarks(mTerm, "date desc");
                break;
            case SORT_OLD:
                mContents = dbHelper.getMarks(mTerm, "date asc");
                break;
            case SORT_HIGHER:
                mContents = dbHelper.getMarks(mTerm, "mark desc");
                break;
            case SORT_LOWER:
                mContents = dbHelper.getMarks(mTerm, "mark asc");
                break;
        }

        // Unlike setup, this does not report the new count to the listener.
        notifyDataSetChanged();
    }

    /**
     * =====================================================================
     * Legge i voti del quadrimestre e prepara l'adapter per l'uso.
     * Bool refresh: flag per eseguire automaticamente notifyDataSetChanged
     * =====================================================================
     */
    public void setup(boolean refresh) {
        dateFormat = new SimpleDateFormat("d MMM", mLocale);

        DatabaseHelper dbHelper = new DatabaseHelper(mContext, DatabaseManager.getDefaultDatabase(mContext));

        // Headers are inserted on each change of subject, so the query order decides the grouping;
        // subjects A, A, B give [header A, A1, A2, header B, B1] with mHeaders [0, 3].
        ArrayList<Bundle> list = dbHelper.getMarks(mTerm);

        mContents = new ArrayList<>();
        mHeaders = new ArrayList<>();
        // Starting from an empty string means leading marks with no subject get no header.
        String currentSubject = "";
        for (int i = 0; i < list.size(); i++) {
            Bundle item = list.get(i);
            String subject = item.getString("Subject", "");
            if (!subject.equals(currentSubject)) {
                // Crea il bundle contenitore dati
                Bundle temp = new Bundle();

                // Imposta la materia come intestazione
                temp.putString("Header", item.getString("Subject", ""));

                currentSubject = subject;
                mContents.add(temp);
                // The new header is the last element, so its position equals mContents.size() - 1.
                mHeaders.add(mContents.indexOf(temp));
            }
            mContents.add(item);
        }

        // Lets the constructor call this without notifying a list that has not yet been attached.
        if (refresh) notifyDataSetChanged();

        // Notifica al listener il numero di oggetti contenuti nella lista
        if (mCountListener != null)
            mCountListener.onAdapterCountChanged(getCount());
    }

    @Override
    public int getCount() {
        return mContents.size();
    }

    @Override
    public Bundle getItem(int position) {
        return mContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the ListView recycle header and row views separately, so a
        // convertView always matches the type of its position.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaders.contains(position) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        int t = getItemViewType(position);

        // A fresh holder is only kept for newly inflated views; recycled views replace it with the
        // holder in their tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            switch (t) {
                case 0:
                    convertView = inflater.inflate(R.layout.marks_list_row, parent, false);
                    holder.mark = convertView.findViewById(R.id.mark);
                    holder.subject = convertView.findViewById(R.id.subject);
                    holder.note = convertView.findViewById(R.id.note);
                    holder.date = convertView.findViewById(R.id.date);
                    holder.divider = convertView.findViewById(R.id.divider);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.marks_list_header, parent, false);
                    holder.header = convertView.findViewById(R.id.header);
                    // Before Lollipop the header font is set here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                        holder.header.setTypeface(Fontutils.robotoMedium(mContext));
                    break;
            }
            if (convertView != null)
                convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Bundle item = mContents.get(position);
        switch (t) {
            case 0:
                String markType = item.getString("Type", "");
                String date = item.getString("Date", "");
                float markInt;
                try {
                    // Mark and date share one try block, so a failure in either resets both: the
                    // mark becomes 0 and the date empty.
                    markInt = Float.parseFloat(item.getString("Mark", ""));
                    date = dateFormat.format(dbDateFormat.parse(date));
                } catch (Exception e) {
                    markInt = 0;
                    date = "";
                }

                // Known stored type names are swapped for localized labels; any other value is
                // shown unchanged.
                switch (markType) {
                    case "Scritto":
                        markType = mContext.getString(R.string.label_written);
                        break;
                    case "Orale":
                        markType = mContext.getString(R.string.label_oral);
                        break;
                    case "Pratico":
                        markType = mContext.getString(R.string.label_practical);
                        break;
                }

                // Scelta Colore Voti
                int color = 0;
                // Bands: above 8 excellent, 7 to 8 good, 6 up to 7 sufficient, 4 up to 6 bad,
                // below 4 very bad; for example 6.5 is sufficient and an unparsable mark (0) is
                // very bad.
                if (markInt > 8)
                    color = R.color.excellent;
                else if (markInt <= 8 && markInt >= 7)
                    color = R.color.good;
                else if (markInt < 7 && markInt >= 6)
                    color = R.color.sufficient;
                else if (markInt < 6 && markInt >= 4)
                    color = R.color.bad;
                else if (markInt < 4)
                    color = R.color.verybad;

                // The raw stored string is shown, not the parsed float, so "7.5" keeps its
                // original form.
                holder.mark.setText(item.getString("Mark", ""));
                holder.subject.setText(item.getString("Subject", ""));
                holder.note.setText(markType);
                holder.date.setText(date);
                // mutate gives this row its own drawable state, so recoloring one badge does not
                // recolor badges in other rows that share the same background.
                GradientDrawable drawable = (GradientDrawable) holder.mark.getBackground().mutate();
                drawable.setColor(mContext.getResources().getColor(color));

                // Nasconde il divisore prima di un'intestazione
                if (getItemViewType(position + 1) != 1) {
                    holder.divider.setBackgroundResource(R.drawable.listview_inset);
                } else {
                    holder.divider.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case 1:
                String str = item.getString("Header", "");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    str = str.replace("", " ").trim();
                holder.header.setText(str);
                break;
        }

        return convertView;
    }

    /**
     * Caches the looked-up views in the row's tag; header views fill only header, and mark rows
     * fill the other fields.
     */
    class ViewHolder {
        TextView header;
        TextView mark;
        TextView subject;
        TextView note;
        TextView date;
        View divider;
    }

}

/*
 * Supplies the rows of the agenda widget's list. The system gets a factory from onGetViewFactory.
 * The factory loads items and subject colors through Fetcher in onDataSetChanged. getViewAt then
 * turns each item into either a header row or an entry row for a homework, exam or reminder, with
 * title, subtitle, colored dot, divider and a fill-in intent carrying the row's position.
 * ListHeader is the Item subclass used for section headers.
 */
package zalbevik.android.gradehelper.Widgets.AgendaWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import zalbevik.android.gradehelper.Models.Exam;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.Reminder;
import zalbevik.android.gradehelper.R;

import java.util.ArrayList;

public class AgendaWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new RemoteViewsFactory(getApplicationContext(), intent);
    }

    private class RemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        //  Defaults
        private final static int CIRCLE_SIZE = 9;
        private DisplayMetrics mDisplayMetrics;

        //  Parameters
        private Context mContext;
        private int mAppWidgetId;

        //  Data
        private Bundle mColors;
        private ArrayList<Item> mContents;

        RemoteViewsFactory(@NonNull Context context, Intent intent) {
            mContext = context;
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {
            // The density read here is needed by drawableToBitmap, so building rows depends on
            // onCreate having run first.
            mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        }

        @Override
        public void onDataSetChanged() {
            // Each data-set change replaces both collections. getViewAt prefixes "#" to the value
            // it looks up, so mColors maps a subject name to a hex color string without the '#'.
            mContents = Fetcher.getItems(mContext);
            mColors = Fetcher.getColors(mContext);
        }

        @Override
        public void onDestroy() {
            if(mContents != null) mContents.clear();
            if(mColors != null) mColors.clear();
        }

        @Override
        public int getCount() {
            // Returns 0 before the first load, or when Fetcher returned null, so the empty view
            // set by the provider shows.
            return mContents != null? mContents.size() : 0;
        }

        @Override
        public int getViewTypeCount() {
            // One view type for header rows and one for entry rows, matching the two layouts
            // getViewAt inflates.
            return 2;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, and hasStableIds reports these ids as stable.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public RemoteViews getViewAt(int position) {

            RemoteViews rv;
            if(position >= mContents.size()) rv = null;
            else {
                Item item = mContents.get(position);

                if(item instanceof ListHeader) {
                    //  Create new layout
                    rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_lr_agenda_header);
                    rv.setTextViewText(R.id.tvHeader, ((ListHeader)item).getTitle());
                    rv.setTextViewText(R.id.tvSubtitle, ((ListHeader)item).getSubtitle());
                } else {
                    //  Create new layout
                    rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_lr_agenda);

                    //  Load data based on item type
                    String title = "", subtitle = "";
                    int color = Color.DKGRAY;
                    boolean striked = false;
                    if(item instanceof Homework) {
                        title = ((Homework) item).getTitle();

                        subtitle = ((Homework) item).getSubject();
                        // A homework counts as done when its finished value is non-null; done
                        // titles get struck through below.
                        striked = ((Homework) item).getFinished() != null;

                        Integer c = null;
                        // A subject missing from mColors makes getString return null, so the
                        // string becomes "#null", parseColor throws, and the dot stays dark gray.
                        // A null mColors is caught the same way.
                        try { c = Color.parseColor("#" + mColors.getString(subtitle)); } catch (Exception e) {}
                        if (c != null) color = c;

                    } else if(item instanceof Exam) {
                        title = ((Exam) item).getTitle();

                        subtitle = ((Exam) item).getSubject();

                        Integer c = null;
                        try { c = Color.parseColor("#" + mColors.getString(subtitle)); } catch (Exception e) {}
                        if (c != null) color = c;

                    } else if(item instanceof Reminder) {
                        title = ((Reminder) item).getTitle();

                        subtitle = ((Reminder) item).getNotes();
                        // Reminders carry their own color, with dark gray passed as the fallback,
                        // and their notes serve as the subtitle.
                        color = ((Reminder) item).getColor(Color.DKGRAY);
                    }

                    //  Title
                    if(striked) {
                        SpannableString spannable = new SpannableString(title);
                        // The span covers the whole title, from index 0 to its length.
                        spannable.setSpan(new StrikethroughSpan(), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        rv.setTextViewText(R.id.tvTitle, spannable);
                    } else rv.setTextViewText(R.id.tvTitle, title);

                    //  Subtitle
                    rv.setTextViewText(R.id.tvSubtitle, subtitle);
                    // An empty subtitle collapses its container, so the row does not keep a blank
                    // line.
                    rv.setViewVisibility(R.id.vSubtitle, subtitle.isEmpty()? View.GONE : View.VISIBLE);

                    //  Color circle
                    Drawable circle = generateCircleDrawable(color);
                    rv.setImageViewBitmap(R.id.ivColor, drawableToBitmap(circle));

                    //  Fill in intent
                    Bundle extras = new Bundle();
                    extras.putInt(AgendaWidgetProvider.EXTRA_ITEM, position);

                    Intent fillInIntent = new Intent();
                    fillInIntent.putExtras(extras);
                    rv.setOnClickFillInIntent(R.id.vRoot, fillInIntent);

                    //  Divider
                    boolean hideDivider = false;
                    // The divider is hidden when the next row is a header. For the last row the
                    // lookup throws, the exception is swallowed, and the divider stays visible.
                    // Example: with rows header, homework, exam, header, reminder, position 2
                    // hides it, while positions 1 and 4 show it.
                    try {
                        Item next = mContents.get(position + 1);
                        if(next == null || next instanceof ListHeader) hideDivider = true;
                    } catch (Exception e) {}
                    rv.setViewVisibility(R.id.vDivider, hideDivider? View.GONE : View.VISIBLE);
                }
            }

            return rv;

        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null makes the list fall back to the system's default loading view.
            return null;
        }


        /*
         *  Helping methods
         */

        private Drawable generateCircleDrawable(int color) {
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.getPaint().setColor(color);

            return drawable;
        }

        private Bitmap drawableToBitmap(Drawable drawable) {
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) bitmap = ((BitmapDrawable)drawable).getBitmap();
            else {
                // Example: at density 2.0 the bitmap is 18 by 18 pixels. The int cast truncates,
                // so at density 1.5 the 13.5 becomes 13.
                bitmap = Bitmap.createBitmap((int) (CIRCLE_SIZE * mDisplayMetrics.density),
                        (int) (CIRCLE_SIZE * mDisplayMetrics.density), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }

            return bitmap;
        }
    }

    /**
     * Section header row. Its getters return empty strings in place of null, so setTextViewText
     * always receives text.
     */
    static class ListHeader extends Item {

        //  Data
        private String title;
        private String subtitle;

        ListHeader(@NonNull String title, @NonNull String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        String getTitle() {
            return title != null ? title : "";
        }

        String getSubtitle() {
            return subtitle != null ? subtitle : "";
        }
    }
}

/*
 * Supplies the rows of the agenda widget's list. On each data-set change it copies the list and
 * subject colors that AgendaFetchService left in static fields, or uses empty ones if either is
 * missing. getViewAt picks a layout by entry type: header, placeholder, homework, exam or
 * reminder. Homework and exam rows draw a small circle in the subject's color, taken from a hex
 * string in the color bundle. Homework, exam and reminder rows carry a fill-in intent with their
 * list position for the collection's click template. ListEmpty and ListHeader are marker Item
 * subclasses that exist only to become rows.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import java.util.Date;

public class AgendaListProvider  implements RemoteViewsService.RemoteViewsFactory {

	/**
	 * Circle diameter in dp. drawableToBitmap scales it by screen density, so density 2.0 gives an
	 * 18 px bitmap.
	 */
	private static final int CIRCLE_SIZE = 9;

	private ArrayList<Item> mContents = new ArrayList<>();
	private Bundle mColors = new Bundle();
	private Context mContext = null;
	private DisplayMetrics mDisplayMetrics = null;

	public AgendaListProvider(Context context, Intent intent) {
		mContext = context;

		// The return value is discarded, so the widget id is not kept.
		intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
	}

	private void populateListItem() {
		// Both fields must be set. Otherwise both are reset to empty, and getCount returns 0.
		if (AgendaFetchService.mListContents != null && AgendaFetchService.mSubjectColors != null) {
			// noinspection unchecked
			mContents = (ArrayList<Item>) AgendaFetchService.mListContents.clone();
			mColors = (Bundle) AgendaFetchService.mSubjectColors.clone();
		} else {
			mContents = new ArrayList<>();
			mColors = new Bundle();
		}
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDataSetChanged() {
		// This is the only place mContents and mColors are refreshed, so rows reflect the
		// service's data only after the host calls this.
		populateListItem();
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public int getCount() {
		return mContents != null ? mContents.size() : 0;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		// position will always range from 0 to getCount() - 1.

		RemoteViews rv = null;

		// A position past the end of the list yields a null row instead of an
		// IndexOutOfBoundsException.
		if (position >= mContents.size())
			return null;

		Item itemToDisplay = mContents.get(position);

		/* ListHeader */
		if (itemToDisplay instanceof ListHeader) {
			rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_lr_agenda_header);
			rv.setTextViewText(R.id.tvHeader, ((ListHeader) itemToDisplay).getTitle());
			rv.setTextViewText(R.id.tvSubtitle, ((ListHeader) itemToDisplay).getSubtitle());

		/* ListEmpty */
		} else if (itemToDisplay instanceof ListEmpty) {
			rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_lr_agenda);
			rv.setTextViewText(R.id.tvTitle, ((ListEmpty) itemToDisplay).getTitle());

			rv.setViewVisibility(R.id.vSubject, View.GONE);
			rv.setViewVisibility(R.id.tvNote, View.GONE);

			// Remove divider b/c this item belongs to a section
			if (position + 1 < mContents.size() && mContents.get(position + 1) instanceof ListHeader)
				rv.setViewVisibility(R.id.vDivider, View.GONE);
			else
				rv.setViewVisibility(R.id.vDivider, View.VISIBLE);

		/* Homework */
		} else if (itemToDisplay instanceof Homework) {
			rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_lr_agenda);

			/* Add strikethrough span to title if finished */
			Date finished = ((Homework) itemToDisplay).getFinished();
			if (finished != null) {
				SpannableString titleSpannable = new SpannableString(((Homework) itemToDisplay).getTitle());
				// The span covers the whole title. INCLUSIVE_EXCLUSIVE means text typed at the
				// start would extend it, but text typed at the end would not.
				titleSpannable.setSpan(new StrikethroughSpan(), 0, ((Homework) itemToDisplay).getTitle().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				rv.setTextViewText(R.id.tvTitle, titleSpannable);
			} else
				rv.setTextViewText(R.id.tvTitle, ((Homework) itemToDisplay).getTitle());

			rv.setTextViewText(R.id.tvNote, ((Homework) itemToDisplay).getNotes());
			rv.setTextViewText(R.id.tvSubject, ((Homework) itemToDisplay).getSubject());

			// Fetch subject color
			Integer subjectColor = null;
			try {
				// Colors are stored without '#'. A subject missing from the bundle gives "#null",
				// which parseColor rejects. The exception is swallowed, so no circle is drawn.
				subjectColor = Color.parseColor("#" + mColors.getString(((Homework) itemToDisplay).getSubject()));
			} catch (Exception ignored) {
				// No/Invalid color specified
			}

			// Set subject circle color
			if (subjectColor != null) {
				Drawable circleDrawable = generateCircleDrawable(subjectColor);
				rv.setImageViewBitmap(R.id.ivCircle, drawableToBitmap(circleDrawable));
			}

			// If host item belongs to a section remove divider else add divider
			if (position + 1 < mContents.size() && mContents.get(position + 1) instanceof ListHeader)
				rv.setViewVisibility(R.id.vDivider, View.GONE);
			else
				rv.setViewVisibility(R.id.vDivider, View.VISIBLE);

			rv.setViewVisibility(R.id.vSubject, View.VISIBLE);
			rv.setViewVisibility(R.id.tvNote, ((Homework) itemToDisplay).getNotes().isEmpty() ? View.GONE : View.VISIBLE);

			/* Next, set a fill-intent, which will be used to fill in the pending intent template
             * that is set on the collection view.
             */
			Bundle extras = new Bundle();
			// The position indexes mContents, so whatever handles the click must read the same
			// list order.
			extras.putInt("zalbevik.android.gradehelper.agendawidget.EXTRA_ITEM", position);
			Intent fillInIntent = new Intent();
			fillInIntent.putExtras(extras);
			rv.setOnClickFillInIntent(R.id.vRoot, fillInIntent);

		/* Exam */
		} else if (itemToDisplay instanceof Exam) {
			rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_lr_agenda);

			rv.setTextViewText(R.id.tvTitle, ((Exam) itemToDisplay).getTitle());
			rv.setTextViewText(R.id.tvNote, ((Exam) itemToDisplay).getNotes());
			rv.setTextViewText(R.id.tvSubject, ((Exam) itemToDisplay).getSubject());

			// Fetch subject color
			Integer subjectColor = null;
			try {
				subjectColor = Color.parseColor("#" + mColors.getString(((Exam) itemToDisplay).getSubject()));
			} catch (Exception ignored) {
				// No/Invalid color specified
			}

			// Set subject circle color
			if (subjectColor != null) {
				Drawable circleDrawable = generateCircleDrawable(subjectColor);
				rv.setImageViewBitmap(R.id.ivCircle, drawableToBitmap(circleDrawable));
			}

			// If host item belongs to a section remove divider else add divider
			if (position + 1 < mContents.size() && mContents.get(position + 1) instanceof ListHeader)
				rv.setViewVisibility(R.id.vDivider, View.GONE);
			else
				rv.setViewVisibility(R.id.vDivider, View.VISIBLE);

			rv.setViewVisibility(R.id.vSubject, View.VISIBLE);
			rv.setViewVisibility(R.id.tvNote, ((Exam) itemToDisplay).getNotes().isEmpty() ? View.GONE : View.VISIBLE);

			/* Next, set a fill-intent, which will be used to fill in the pending intent template
             * that is set on the collection view.
             */
			Bundle extras = new Bundle();
			extras.putInt("zalbevik.android.gradehelper.agendawidget.EXTRA_ITEM", position);
			Intent fillInIntent = new Intent();
			fillInIntent.putExtras(extras);
			rv.setOnClickFillInIntent(R.id.vRoot, fillInIntent);

		/* Reminder */
		} else if (itemToDisplay instanceof Reminder) {
			rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_lr_agenda);
			rv.setTextViewText(R.id.tvTitle, ((Reminder) itemToDisplay).getTitle());
			rv.setTextViewText(R.id.tvNote, ((Reminder) itemToDisplay).getNotes());

			// If host item belongs to a section remove divider else add divider
			if (position + 1 < mContents.size() && mContents.get(position + 1) instanceof ListHeader)
				rv.setViewVisibility(R.id.vDivider, View.GONE);
			else
				rv.setViewVisibility(R.id.vDivider, View.VISIBLE);

			// Reminders have no subject, so the subject row is hidden rather than filled.
			rv.setViewVisibility(R.id.vSubject, View.GONE);
			rv.setViewVisibility(R.id.tvNote, ((Reminder) itemToDisplay).getNotes().isEmpty() ? View.GONE : View.VISIBLE);

			/* Next, set a fill-intent, which will be used to fill in the pending intent template
             * that is set on the collection view.
             */
			Bundle extras = new Bundle();
			extras.putInt("zalbevik.android.gradehelper.agendawidget.EXTRA_ITEM", position);
			Intent fillInIntent = new Intent();
			fillInIntent.putExtras(extras);
			rv.setOnClickFillInIntent(R.id.vRoot, fillInIntent);
		}

		// Stays null for an entry of any other Item type.
		return rv;
	}

	@Override
	public RemoteViews getLoadingView() {
		return null;
	}

	/**
	 * One layout is for headers; the other four entry types share widget_lr_agenda.
	 */
	@Override
	public int getViewTypeCount() {
		// Header and item layouts
		return 2;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position. Because hasStableIds returns true, the host keys rows by
		// index, not by item.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	private static Drawable generateCircleDrawable(int color) {
		// An OvalShape has no intrinsic size; drawableToBitmap sets its bounds.
		ShapeDrawable oval = new ShapeDrawable(new OvalShape());
		oval.getPaint().setColor(color);
		return oval;
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;

		// generateCircleDrawable returns a ShapeDrawable, so its output always takes the canvas
		// path below.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		// The cast truncates: density 1.5 × 9 = 13.5 gives a 13 px square.
		int size = (int)(getDisplayMetrics().density * CIRCLE_SIZE);
		bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888); // Single color bitmap will be created.

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	private DisplayMetrics getDisplayMetrics () {
		// Loaded once per provider and reused for every circle.
		if (mDisplayMetrics == null) {
			mDisplayMetrics = mContext.getResources().getDisplayMetrics();
		}

		return mDisplayMetrics;
	}

	/**
	 * Placeholder row for a day with no items. getTitle returns "" instead of null.
	 */
	public static class ListEmpty extends Item {

		private String title;

		public ListEmpty (String title) {
			this.title = title;
		}

		public String getTitle() { return title != null ? title : ""; }
	}

	/**
	 * Section header row; both getters return "" for null fields.
	 */
	public static class ListHeader extends Item {

		private String title;
		private String subtitle;

		public ListHeader (String title, String subtitle) {
			this.title = title;
			this.subtitle = subtitle;
		}

		public String getTitle() { return title != null ? title : ""; }
		public String getSubtitle() { return subtitle != null ? subtitle : ""; }
	}
}

/*
 * Lets the user pick how many minutes before a class the upcoming-class notification may appear:
 * 15, 30, 60, or never, which is stored as 0. The SparseIntArray maps each stored minute value to
 * its list position, so it converts the saved setting into the preselected row and, on Select, the
 * chosen row back into minutes before the optional callback runs.
 */
package zalbevik.android.gradehelper.notifications;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.R;

/**
 * Factory for the dialog used to set the maximum number of minutes before a class to notify the upcoming class
 */
public class MaximumMinutesToUpcomingClassDialog
{
	public static MaterialDialog createInstance(@NonNull final Context context, @Nullable final Callback callback)
	{
		//Get current value
		int current = NotificationSettings.getMaximumMinutesToUpcomingClass(context);

		//Items
		String[] items = new String[]{
				context.getString(R.string.settings_notifications_minutes_to_upcoming_class_format, 15),
				context.getString(R.string.settings_notifications_minutes_to_upcoming_class_format, 30),
				context.getString(R.string.settings_notifications_minutes_to_upcoming_class_format, 60),
				context.getString(R.string.label_never)
		};

		//Values
		final SparseIntArray array = new SparseIntArray();
		// SparseIntArray keeps keys sorted, so internally the order is 0, 15, 30, 60 with values
		// 3, 0, 1, 2; lookups must go by value, not by position.
		array.put(15, 0);
		array.put(30, 1);
		array.put(60, 2);
		array.put(0, 3);

		//Selected index
		int selectedIndex = array.get(current, -1);

		// A saved value outside 15/30/60/0 gives -1, so no row starts selected.
		return new MaterialDialog.Builder(context)
				.title(R.string.settings_notifications_notify_upcoming_classes)
				.items(items)
				.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice()
				{
					@Override
					public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
					{
						return true;
					}
				})
				.positiveText(R.string.label_select)
				.negativeText(R.string.label_cancel)
				.onPositive(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						try
						{
							// Example: picking "Never" (row 3) gives indexOfValue(3) = 0 and
							// keyAt(0) = 0. If no row is selected, any exception from the lookup
							// is swallowed, the setting stays unchanged, and the callback still
							// runs.
							int selectedIndex = array.indexOfValue(dialog.getSelectedIndex());
							int selectedValue = array.keyAt(selectedIndex);

							NotificationSettings.setMaximumMinutesToUpcomingClass(context, selectedValue);
						}
						catch (Exception ignored) {}

						if (callback != null)
							callback.onPositive();
					}
				})
				.build();
	}

	public interface Callback
	{
		void onPositive();
	}
}

/*
 * Builds a list dialog of every stored timetable, marking the one whose identifier is saved under
 * pref_timetable_selected, and lets the user pick a timetable. A pick writes the identifier to
 * that preference, dismisses the dialog and notifies TimetableUtils.Callback. The private
 * ListAdapter reads the timetables and the saved choice once, when it is built. It needs the
 * finished dialog handed back through setDialog so that rows can close it. When cancelable, Close
 * and Manage buttons are added, and Manage opens TimetableManagerActivity.
 */
package zalbevik.android.gradehelper.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.presentation.timetable.TimetableManagerActivity;
import zalbevik.android.gradehelper.timetable.TimetableUtils;

import java.util.ArrayList;

public class TimetableChooserDialog {

    /**
     * With cancelable false, back presses and outside taps do not close the dialog and no buttons
     * are added, so picking a row is the way to leave. A null callback only skips the
     * notification.
     */
    public static MaterialDialog createInstance(@NonNull final Context context, boolean cancelable, @Nullable TimetableUtils.Callback callback)
    {
        // ListAdapter contains the list of timetables
        final ListAdapter adapter = new ListAdapter(context, new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String identifier, MaterialDialog dialog) {
                // Get preferences and set the selected timetable
                SharedPreferences preferences = getPreferences(context);
                SharedPreferences.Editor editor = preferences.edit();
                // apply() writes in the background. The dialog is closed right after, so the
                // adapter's remembered selection is never refreshed.
                editor.putString("pref_timetable_selected", identifier);
                editor.apply();

                // Close dialog
                dialog.dismiss();

                // Call callback
                if(callback != null) {
                    callback.onSelection(identifier);
                }
            }
        });

        // Dialog builder
        MaterialDialog builder = DialogListExtKt.customListAdapter(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.action_choose_timetable, null)
                .cancelable(cancelable), adapter, null);

        // Close and Manage are offered only in cancelable mode.
        if(cancelable) {
            builder.negativeButton(R.string.label_close, null, null)
                    .positiveButton(R.string.label_manage, null, dialog -> {
                            Intent i = new Intent(context, TimetableManagerActivity.class);
                            context.startActivity(i);
                            return kotlin.Unit.INSTANCE;
                    });
        }

        MaterialDialog dialog = builder;

        // The adapter was created before the dialog existed, so this call must come before any row
        // can be clicked. Until then, mDialog is null.
        adapter.setDialog(dialog);

        return dialog;
    }

    /**
     * Shows one row per timetable from mContents. A row tap forwards the row's identifier and the
     * dialog to the listener.
     */
    private static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        // -------------------------------------------------------------------------------------------------------------
        // INNER INTERFACES
        // -------------------------------------------------------------------------------------------------------------

        interface OnItemClickListener
        {
            /**
             * Receives the tapped row's identifier together with the dialog, so the listener can
             * close it.
             */
            void onItemClick(String timetable, MaterialDialog dialog);
        }

        // -------------------------------------------------------------------------------------------------------------
        // INNER CLASSES
        // -------------------------------------------------------------------------------------------------------------

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvTitle;
            TextView tvSubtitle;
            ImageView ivCheck;

            public ViewHolder(View itemView) {
                super(itemView);

                // Child views are looked up once per holder and reused on each bind.
                tvTitle = (TextView)itemView.findViewById(R.id.tvTitle);
                tvSubtitle = (TextView)itemView.findViewById(R.id.tvSubtitle);
                ivCheck = (ImageView)itemView.findViewById(R.id.ivCheck);

            }

        }


        // -------------------------------------------------------------------------------------------------------------
        // VARIABLES
        // -------------------------------------------------------------------------------------------------------------

        private Context mContext;
        private OnItemClickListener mClickListener;
        /**
         * Each row holds {identifier, type as a decimal string}. The array stays null until setup
         * runs.
         */
        private String[][] mContents = null;
        /**
         * Snapshot of the selected identifier, taken when the adapter is constructed. Later
         * preference changes are not reflected in the row icons.
         */
        private String mIdentifier;
        /**
         * Set through setDialog after the dialog is built, and null before that.
         */
        private MaterialDialog mDialog = null;

        // -------------------------------------------------------------------------------------------------------------
        // CONSTRUCTOR
        // -------------------------------------------------------------------------------------------------------------

        ListAdapter(@NonNull Context context, @Nullable OnItemClickListener clickListener) {

            this.mContext = context;
            this.mClickListener = clickListener;

            SharedPreferences preferences = getPreferences(context);
            // The default "" is used when no timetable has been saved as selected.
            this.mIdentifier = preferences.getString("pref_timetable_selected", "");

            // No notification is needed yet, since nothing observes the adapter during
            // construction.
            setup(false);

        }

        // -------------------------------------------------------------------------------------------------------------
        // FUNCTIONS
        // -------------------------------------------------------------------------------------------------------------

        public void setup(boolean notify) {
            // Reads all timetables on each call. A missing identifier becomes "", and a missing
            // type becomes -1 before being turned into a string.
            ArrayList<Bundle> data = DatabaseManager.getDefaultHelper(mContext).getTimetables();

            mContents = new String[data.size()][2];
            for (int i = 0; i < data.size(); i++) {
                Bundle br = data.get(i);
                mContents[i] = new String[]{br.getString("identifier", ""), Integer.toString(br.getInt("type", -1))};
            }

            // Pass true only when refreshing an adapter that is already attached, so the list
            // redraws.
            if(notify) {
                this.notifyDataSetChanged();
            }
        }

        public void setDialog(MaterialDialog dialog) {
            this.mDialog = dialog;
        }

        // -------------------------------------------------------------------------------------------------------------
        // OVERRIDDEN METHODS
        // -------------------------------------------------------------------------------------------------------------

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_timetable_chooser, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final String item = mContents[position][0];
            Integer title = null;

            // TIME maps to the time-mode label and any other mode to the classic label. If parsing
            // or getMode throws, title stays null. A null mode makes the switch throw as well,
            // which is also caught.
            try {
                TimetableEntry.Mode mode_timetable = TimetableEntry.Mode.getMode(Integer.parseInt(mContents[position][1]));

                switch (mode_timetable) {
                    case TIME: title = R.string.label_time_mode; break;
                    default: title = R.string.label_classic_mode; break;
                }
            } catch (Exception ignored) { }

            holder.tvTitle.setText(item);
            // The ternary yields an int, so the resource-id overload of setText is used. A null
            // title falls back to the undefined-mode label.
            holder.tvSubtitle.setText(title != null ? title : R.string.label_undefined_mode);

            // Compares against the snapshot in mIdentifier, so only the timetable that was
            // selected when the dialog opened gets the marked icon.
            holder.ivCheck.setImageResource(mIdentifier != null && mIdentifier.equals(item) ? R.drawable.ic_checkbox_marked_circle_grey600_24dp : R.drawable.ic_checkbox_blank_circle_outline_grey600);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called without a null check. createInstance always passes a listener, and
                    // this call relies on that.
                    mClickListener.onItemClick(item, mDialog);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reports 0 rows while mContents is null.
            return mContents != null ? mContents.length : 0;
        }

    }

    // -----------------------------------------------------------------------------------------------------------------
    // HELPER METHODS
    // -----------------------------------------------------------------------------------------------------------------

    private static SharedPreferences getPreferences(@NonNull Context context)
    {
        // Uses a private preferences file named after MainActivity's simple class name. Any code
        // reading pref_timetable_selected must open the same file.
        return context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

}

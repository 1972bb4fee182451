/*
 * Lets the user pick a subject from the database in a list dialog. Its first row opens AddActivity
 * to create a subject, and each later row shows one subject. The adapter receives the dialog
 * through setDialogCallback after the dialog is built, so its clicks can close it. Tapping a row
 * reports the subject's name to the click listener, and each row's overflow menu opens either the
 * editor or the subject page. The subject whose name matches the given selection is highlighted,
 * using an index found once when the dialog is built.
 */
package zalbevik.android.gradehelper.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;

import zalbevik.android.gradehelper.AddActivity;
import zalbevik.android.gradehelper.EditActivity;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.SubjectActivity;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.Utilities.ColorManager;

import java.util.ArrayList;

public class SubjectChooserDialog {

    /**
     * The positive button is labelled cancel and only closes the dialog; a choice is made by
     * tapping a row.
     */
    public static MaterialDialog createInstance(Context context, @Nullable String selection, final OnItemClickListener<String> clickListener){
        ArrayList<Subject> subjects = DatabaseManager.getDefaultHelper(context).getSubjects();
        SubjectAdapter adapter = new SubjectAdapter(context, subjects, getSelection(subjects, selection), clickListener);

        MaterialDialog dialog = DialogListExtKt.customListAdapter(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.add_marks_select_subject, null), adapter, null)
                .positiveButton(R.string.label_cancel, null, null);
        // Recolours the cancel button with a fixed ARGB integer.
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).updateTextColor(-9079435);

        // Must run before any row is clicked, otherwise dismissDialog has no dialog and the
        // chooser stays open.
        adapter.setDialogCallback(dialog);
        return dialog;
    }

    /**
     * Returns the index of the first subject whose name equals selection, or null when selection
     * is null or nothing matches; names [Art, Math] with "Math" give 1, and with duplicate names
     * only the first is highlighted.
     */
    private static Integer getSelection(ArrayList<Subject> list, String selection){
        Integer index = null;
        if (selection != null){
            int i=0;
            while (i<list.size() && index == null){
                if (list.get(i).getName().equals(selection)) index = i;
                i++;
            }
        }
        return index;
    }

    /**
     * Opens EditActivity for a subject by name; the service identifier is added only when
     * getService returns one.
     */
    private static void editSubject(@NonNull Context context, @NonNull String subject){
        Service service = getService(context);

        Intent i = new Intent(context, EditActivity.class);
        Bundle extras = new Bundle();
        extras.putString("T1", "Subject");
        if (service != null)
            extras.putString("Service", service.getIdentifier());
        extras.putString("content_subject", subject);
        i.putExtras(extras);
        context.startActivity(i);
    }

    private static void openSubject(@NonNull Context context, @NonNull String subject){
        Intent i = new Intent(context, SubjectActivity.class);
        Bundle extras = new Bundle();
        extras.putString("key_subject", subject);
        i.putExtras(extras);
        context.startActivity(i);
    }

    /**
     * Sync counts as enabled when the preference is missing; with it off, no service is looked up
     * and null is returned.
     */
    private static Service getService(@NonNull Context context){
        return getPreferences(context).getBoolean("pref_sync_enabled", true) ? Service.getServiceEnabled(context) : null;
    }

    /**
     * Preferences live in a private file named after MainActivity's simple class name.
     */
    private static SharedPreferences getPreferences(Context context){
        return context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Position 0 is the add row (view type 1), and position p >= 1 shows mItems[p-1] (view type
     * 0); mIndex indexes mItems, so it is compared with position-1.
     */
    static class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder>{

        private final Context mContext;
        private final OnItemClickListener<String> mClickListener;
        private ArrayList<Subject> mItems;
        /**
         * Index in mItems of the highlighted subject, or null for none.
         */
        private Integer mIndex;
        /**
         * Null until setDialogCallback is called after construction.
         */
        private MaterialDialog mDialog;


        SubjectAdapter(Context context, ArrayList<Subject> items, @Nullable Integer index, @Nullable OnItemClickListener<String> clickListener){
            mContext = context;
            mItems = items;
            mIndex = index;
            mClickListener = clickListener;
        }

        void setDialogCallback(MaterialDialog dialog){
            mDialog = dialog;
        }

        private void dismissDialog(){
            if (mDialog != null) mDialog.dismiss();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = null;
            // A view type other than 0 or 1 would give a null holder; getItemViewType returns only
            // those two.
            switch (viewType){
                case 0: holder = new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_subject_chooser, parent, false)); break;
                case 1: holder = new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_subject_chooser_add, parent, false)); break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // A row position outside the list is skipped and its holder is left unbound.
            if (holder instanceof RowViewHolder && position >= 1 && position-1 < mItems.size()) {
                Subject item = mItems.get(position-1);
                final String subject = item.getName();
                int color = item.getColor(Color.DKGRAY);
                holder.tvTitle.setText(subject);
                // mutate() gives this row its own copy of the colour-dot drawable, so setting one
                // subject's colour does not recolour other rows that share the same background.
                GradientDrawable drawable = (GradientDrawable) holder.vColor.getBackground().mutate();
                drawable.setColor(color);
                // With mIndex 2, the row at position 3 gets the highlight colour and every other
                // row is transparent; setting it both ways clears a leftover highlight on a
                // recycled view.
                holder.vRoot.setBackgroundColor(mIndex != null && mIndex == position-1? 0xfff0f0f0 : Color.TRANSPARENT);

                holder.btMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popupMenu = new PopupMenu(mContext, holder.btMore);
                        popupMenu.inflate(R.menu.subject_chooser_menu);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                boolean handled = true;

                                // The dialog is closed before the menu item is checked, so even an
                                // unhandled item closes it.
                                dismissDialog();
                                if (item.getItemId() == R.id.action_edit) editSubject(mContext, subject);
                                else if (item.getItemId() == R.id.action_open) openSubject(mContext, subject);
                                else handled = false;

                                return handled;
                            }
                        });
                        popupMenu.show();
                    }
                });
                holder.vClickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener receives the subject's name, not the Subject object.
                        dismissDialog();
                        if (mClickListener != null){
                            mClickListener.onItemClick(subject);
                        }
                    }
                });
            }
            else if (holder instanceof AddViewHolder){
                holder.vClickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, AddActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("Type", "Subject");
                        i.putExtras(extras);
                        mContext.startActivity(i);
                        // Unlike the subject rows, this row starts the activity before closing the
                        // dialog.
                        dismissDialog();
                    }
                });
                // The add row's divider is hidden each time it is bound.
                holder.vDivider.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the add row, so a null list still yields just that row.
            return mItems != null? mItems.size()+1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0? 1 : 0;
        }

        /**
         * A shared holder type lets onBindViewHolder use one set of fields; each subclass fills
         * only the fields its layout has, and the rest stay null.
         */
        protected class ViewHolder extends RecyclerView.ViewHolder{
            View vRoot;
            View vClickable;
            public ViewHolder(View v) {
                super(v);
            }
            ImageButton btMore;
            TextView tvTitle;
            View vColor;
            View vDivider;
        }

        class RowViewHolder extends ViewHolder{

            RowViewHolder(View v) {
                super(v);
                vRoot = v;
                btMore = (ImageButton) v.findViewById(R.id.btMore);
                vClickable = v.findViewById(R.id.vClickable);
                tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                vColor = v.findViewById(R.id.vColor);
            }
        }

        class AddViewHolder extends ViewHolder{

            AddViewHolder(View v) {
                super(v);

                vRoot = v;
                vClickable = v.findViewById(R.id.vClickable);
                vDivider = v.findViewById(R.id.vDivider);

                ImageView ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
                // Tints the add icon with the theme's primary colour; mContext belongs to the
                // adapter and is reachable because this is an inner class.
                ivIcon.setColorFilter(ColorManager.Theme.getColorPrimary(mContext));
            }
        }
    }
}

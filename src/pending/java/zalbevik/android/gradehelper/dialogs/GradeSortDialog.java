package zalbevik.android.gradehelper.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.adapters.GradesListAdapter.SortCriteria;

/**
 * Single-choice sort picker whose list order must match the indices mapped in onPositive.
 */
public class GradeSortDialog {

    public interface Callback {
        void onSelection(@NonNull SortCriteria criteria);
    }

    public static MaterialDialog createInstance(@NonNull final Context context, @Nullable final Callback callback){
        return new MaterialDialog.Builder(context)
                .title(R.string.marks_fragment_dialog_sort_sortby)
                .positiveText(R.string.marks_fragment_menu_sort)
                .negativeText(R.string.label_cancel)
                .items(R.array.grade_sort_array)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    // Returning true lets the radio selection change; the choice is acted on only
                    // when the sort button is pressed.
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence charSequence) {
                        return true;
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callback != null){
                            // Indices follow R.array.grade_sort_array order; reordering that array
                            // silently changes the mapping, and indices above 4 fire no callback.
                            switch (dialog.getSelectedIndex()){
                                case 0: callback.onSelection(SortCriteria.SUBJECT); break;
                                case 1: callback.onSelection(SortCriteria.RECENT); break;
                                case 2: callback.onSelection(SortCriteria.OLD); break;
                                case 3: callback.onSelection(SortCriteria.HIGHER); break;
                                case 4: callback.onSelection(SortCriteria.LOWER); break;
                            }
                        }
                    }
                })
                .build();
    }
}

/*
 * Shows the grade sort options as a single-choice list with nothing preselected and turns the
 * chosen index into a SortCriteria for the optional callback.
 */
package zalbevik.android.gradehelper.dialogs;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.adapters.GradesListAdapter.SortCriteria;

public class GradeSortDialog {

    public interface Callback {
        void onSelection(@NonNull SortCriteria criteria);
    }

    public static MaterialDialog createInstance(@NonNull final Context context, @Nullable final Callback callback){
        // The choice is acted on only when the sort button is pressed.
        return DialogSingleChoiceExtKt.listItemsSingleChoice(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.marks_fragment_dialog_sort_sortby, null), R.array.grade_sort_array, null, null, 0, true, -1, -1, (dialog, selectedIndex, text) -> {
                        if (callback != null){
                            // Indexes 0 to 4 must follow the order of R.array.grade_sort_array
                            // (subject, recent, old, higher, lower); any other index calls
                            // nothing.
                            switch (selectedIndex){
                                case 0: callback.onSelection(SortCriteria.SUBJECT); break;
                                case 1: callback.onSelection(SortCriteria.RECENT); break;
                                case 2: callback.onSelection(SortCriteria.OLD); break;
                                case 3: callback.onSelection(SortCriteria.HIGHER); break;
                                case 4: callback.onSelection(SortCriteria.LOWER); break;
                            }
                        }
                        // The list callback is a Kotlin function, so it must return Unit.
                        return kotlin.Unit.INSTANCE;
                })
                .positiveButton(R.string.marks_fragment_menu_sort, null, null)
                .negativeButton(R.string.label_cancel, null, null);
    }
}

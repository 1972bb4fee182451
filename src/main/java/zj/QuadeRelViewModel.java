/*
 * Declares a view model that takes a selected term id and exposes a Long and a list of terms as
 * LiveData.
 */
package zj;

import androidx.lifecycle.LiveData;

import java.util.List;

import zalbevik.android.gradehelper.realm.Term;

public interface QuadeRelViewModel {
    void setSelectedTermId(Long termId);

    LiveData<Long> getLoadingState();

    LiveData<List<Term>> getErrorState();
}

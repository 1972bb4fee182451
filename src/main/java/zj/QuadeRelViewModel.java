package zj;

import androidx.lifecycle.LiveData;

public interface QuadeRelViewModel {
    /**
     * Takes a boxed Long, so the type admits null, unlike long.
     */
    void setSelectedTermId(Long termId);

    LiveData getLoadingState();

    LiveData getErrorState();
}

package zj;

import androidx.lifecycle.i0_2;

public interface QuadeRelViewModel {
    /**
     * Takes a boxed Long, so the type admits null, unlike long.
     */
    void setSelectedTermId(Long termId);

    i0_2 getLoadingState();

    i0_2 getErrorState();
}

/*
 * Insets listener that captures an int, a TeachersFragment and three padding values at
 * construction. It forwards all five, with the view and incoming insets, to
 * TeachersFragment.onViewCreated$lambda$4 and returns that method's insets.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.TeachersFragment;

import app.view.InsetsListener;
import app.view.WindowInsetsCompat;

public final class HolderInsetsListener implements InsetsListener {
    public final int index;
    public final TeachersFragment owner;
    /**
     * The three padding ints are passed by position after the fragment. Swapping constructor
     * arguments would go unnoticed by the compiler and feed the wrong padding through.
     */
    public final int paddingStart;
    public final int paddingTop;
    public final int paddingEnd;

    public HolderInsetsListener(int i, TeachersFragment teachersFragment, int i2, int i3, int i4) {
        this.index = i;
        this.owner = teachersFragment;
        this.paddingStart = i2;
        this.paddingTop = i3;
        this.paddingEnd = i4;
    }

    @Override // app.view.InsetsListener
    public final WindowInsetsCompat apply(View view, WindowInsetsCompat windowInsetsCompat) {
        return TeachersFragment.onViewCreated$lambda$4(this.index, this.owner, this.paddingStart, this.paddingTop, this.paddingEnd, view, windowInsetsCompat);
    }
}

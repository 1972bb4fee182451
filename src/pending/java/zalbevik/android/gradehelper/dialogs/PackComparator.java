/*
 * Orders ColorPack objects by whether each one is unlocked for the fragment's context. Because
 * Boolean false ranks below true, ColorPickerPacksFragment's adapter lists locked packs ahead of
 * unlocked ones.
 */
package zalbevik.android.gradehelper.dialogs;

import android.content.Context;

import runtime.Checks;

import java.util.Comparator;

import colors.ColorPack;

import comparisons.Comparisons;

public final class PackComparator<T> implements Comparator {
    final ColorPickerPacksFragment fragment;

    public PackComparator(ColorPickerPacksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        ColorPack colorPack = (ColorPack) obj;
        Context requireContext = this.fragment.requireContext();
        Checks.checkNotNullExpressionValue(requireContext, "requireContext()");
        Boolean valueOf = Boolean.valueOf(colorPack.isUnlocked(requireContext));
        ColorPack colorPack2 = (ColorPack) obj2;
        Context requireContext2 = this.fragment.requireContext();
        Checks.checkNotNullExpressionValue(requireContext2, "requireContext()");
        return Comparisons.compareValues(valueOf, Boolean.valueOf(colorPack2.isUnlocked(requireContext2)));
    }
}

/*
 * Shows one color pack as a titled list in which each row holds three color swatches, with a lock
 * label and overlay, plus buttons for packs, custom colors and done. The pack comes from a lazily
 * created ColorPickerViewModel; bindColorPack fills the title, the lock view and the adapter from
 * it. A swatch tap hands its resolved color int through onSwatchSelected to selectColor, which
 * forwards it to the view model only when the pack is unlocked and otherwise shows a toast. The
 * binding is valid only between onCreateView and u1, and the adapter must exist before any pack is
 * bound.
 */
package zalbevik.android.gradehelper.dialogs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.u_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import zalbevik.android.gradehelper.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.Regex;

import colorpicker.ColorPack;
import colorpicker.ColorPickerSheet;
import colorpicker.ColorPickerViewModel;
import databinding.ColorItemBinding;
import databinding.ColorPickerSelectionBinding;
import listeners.ColorPickerListener;

public final class ColorPickerSelectionFragment extends Fragment {

    /**
     * Each holder colors its three swatch views from a single ColorOption and reports taps back to
     * the enclosing fragment.
     */
    private final class SwatchViewHolder extends RecyclerView.ViewHolder {

        private final ColorItemBinding binding;
        /**
         * Resolved once per holder and used as the ripple tint for all three swatch backgrounds.
         */
        private final int highlightColor;

        SwatchViewHolder(ColorItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            this.highlightColor = ContextCompat.getColor(requireContext(),
                R.color.colorControlHighlightNight);
        }

        // Rounds only the left and/or the right corners of the swatch
        private Drawable createBackground(int color, boolean left, boolean right) {
            // Converts 8dp to pixels for the current display, e.g. a density of 2.0 gives a radius
            // of 16f.
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
                getResources().getDisplayMetrics());
            // RoundRectShape reads x/y pairs clockwise from top-left: top-left, top-right,
            // bottom-right, bottom-left. So "left" fills indices 0, 1, 6, 7 and "right" fills 2 to
            // 5; passing both false gives square corners.
            float[] radii = new float[]{
                left ? radius : 0f, left ? radius : 0f,
                right ? radius : 0f, right ? radius : 0f,
                right ? radius : 0f, right ? radius : 0f,
                left ? radius : 0f, left ? radius : 0f
            };
            RoundRectShape shape = new RoundRectShape(radii, null, null);
            ShapeDrawable drawable = new ShapeDrawable(shape);
            drawable.getPaint().setColor(color);
            // From API 21 the shape is wrapped in a ripple tinted with highlightColor; older
            // versions get the plain shape without touch feedback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return new RippleDrawable(ColorStateList.valueOf(highlightColor), drawable, null);
            }
            return drawable;
        }

        public void bind(ColorPack.ColorOption color) {
            Intrinsics.checkNotNullParameter(color, "color");
            // Resource ids are resolved to color ints here, and these ints, not the ids, are what
            // a tap passes on.
            int colorA = ContextCompat.getColor(requireContext(), color.getFirstColorRes());
            int colorB = ContextCompat.getColor(requireContext(), color.getSecondColorRes());
            int colorC = ContextCompat.getColor(requireContext(), color.getThirdColorRes());
            // The first swatch rounds only its left corners, the middle one none and the last one
            // only its right corners, so the row reads as a single rounded strip.
            binding.firstSwatch.setBackground(createBackground(colorA, true, false));
            binding.secondSwatch.setBackground(createBackground(colorB, false, false));
            binding.thirdSwatch.setBackground(createBackground(colorC, false, true));
            ColorPickerSelectionFragment fragment = ColorPickerSelectionFragment.this;
            // Each lambda captures its own resolved color; the clicked View is ignored by the
            // handlers.
            binding.firstSwatch.setOnClickListener(view -> onFirstSwatchClick(fragment, colorA, view));
            binding.secondSwatch.setOnClickListener(view -> onSecondSwatchClick(fragment, colorB, view));
            binding.thirdSwatch.setOnClickListener(view -> onThirdSwatchClick(fragment, colorC, view));
        }

        /**
         * The three handlers differ only in which captured color they forward to onSwatchSelected.
         */
        private void onFirstSwatchClick(ColorPickerSelectionFragment fragment, int colorA, View it) {
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            onSwatchSelected(fragment, colorA);
        }

        private void onSecondSwatchClick(ColorPickerSelectionFragment fragment, int colorB, View it) {
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            onSwatchSelected(fragment, colorB);
        }

        private void onThirdSwatchClick(ColorPickerSelectionFragment fragment, int colorC, View it) {
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            onSwatchSelected(fragment, colorC);
        }
    }

    private final class SwatchAdapter extends RecyclerView.Adapter<SwatchViewHolder> {

        /**
         * Starts empty, so the list shows no rows until setColors is called with a pack's colors.
         */
        private ArrayList<ColorPack.ColorOption> items = new ArrayList<>();

        public final void setColors(List<ColorPack.ColorOption> colors) {
            Intrinsics.checkNotNullParameter(colors, "colors");
            // Stores a copy, so later changes to the caller's list do not reach the adapter.
            items = new ArrayList<>(colors);
        }

        @Override
        public void onBindViewHolder(SwatchViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // The position must lie within items; the element is cast back to ColorOption before
            // binding.
            Object item = items.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "items[position]");
            holder.bind((ColorPack.ColorOption) item);
        }

        @Override
        public SwatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Inflated with attachToRoot false because the RecyclerView attaches the row view
            // itself.
            ColorItemBinding item = ColorItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent,
                    false);
            Intrinsics.checkNotNullExpressionValue(item, "inflate(\n               \u2026  false\n                )");
            return new SwatchViewHolder(item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Non-null only from onCreateView until u1 clears it; getBinding fails outside that window.
     */
    private ColorPickerSelectionBinding binding;
    /**
     * Set in onCreateView; bindColorPack throws an uninitialized-property exception if a pack
     * arrives before then.
     */
    private SwatchAdapter adapter;
    /**
     * Null unless the host context implements ColorPickerListener, and cleared again in v1.
     */
    private ColorPickerListener listener;
    private final Lazy viewModel;

    static {
        new Companion(null);
    }

    public ColorPickerSelectionFragment() {
        // The view model is not built here: the Lazy creates it on the first getValue, using the
        // providers built from this fragment.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(ColorPickerViewModel.class),
                new ActivityViewModelStoreProvider(this), new ActivityViewModelFactoryProvider(this));
    }

    /**
     * Static bridge so the inner view holder can reach the private selectColor.
     */
    public static final void onSwatchSelected(ColorPickerSelectionFragment colorPickerSelectionFragment, int n) {
        colorPickerSelectionFragment.selectColor(n);
    }

    /**
     * Guards every view access with a non-null check, so a call after u1 fails instead of touching
     * stale views.
     */
    private final ColorPickerSelectionBinding getBinding() {
        ColorPickerSelectionBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    private final ColorPickerViewModel getViewModel() {
        return (ColorPickerViewModel) this.viewModel.getValue();
    }

    private final void observeColorPack() {
        ColorPickerSelectionFragment fragment = this;
        // Passes T0() together with a lambda that rebinds the views for each pack it receives.
        this.getViewModel().getColorPack().i(this.T0(), pack -> bindColorPack(fragment, pack));
    }

    private static final void bindColorPack(ColorPickerSelectionFragment fragment, ColorPack pack) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getBinding().tvTitle.setText(pack.getTitleRes());
        // The lock message puts the pack's title string into color_pack_locked_format, the same
        // text selectColor shows in its toast.
        fragment.getBinding().tvLocked.setText(fragment.getString(R.string.color_pack_locked_format, new Object[]{fragment.getString(pack.getTitleRes())}));
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        boolean locked = pack.isLocked(context);
        // 0 and 8 are View.VISIBLE and View.GONE, so the overlay is shown only for a locked pack.
        fragment.getBinding().lockedView.setVisibility(locked ? 0 : 8);
        SwatchAdapter swatchAdapter = fragment.adapter;
        String str = "adapter";
        if (swatchAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException(str);
            swatchAdapter = null;
        }
        // Swaps in the new pack's colors; the adapter's own items are a copy of them.
        swatchAdapter.setColors(pack.getColors());
    }

    /**
     * colorId is the resolved color int from bind, not a resource id.
     */
    private final void selectColor(int colorId) {
        boolean isPackUnlocked;
        // With no current pack, isPackUnlocked stays false and value is null, so neither branch
        // below runs and the tap does nothing.
        ColorPack value = (ColorPack) getViewModel().getColorPack().f();
        if (value != null) {
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            isPackUnlocked = !value.isLocked(context);
        } else {
            isPackUnlocked = false;
        }
        if (isPackUnlocked) {
            getViewModel().selectColor(colorId);
        } else if (value != null) {
            String res = getString(value.getTitleRes());
            Intrinsics.checkNotNullExpressionValue(res, "getString(colorPack.titleRes)");
            String message = getString(R.string.color_pack_locked_format, new Object[]{res});
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.color\u2026ack_locked_format, title)");
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(requireContext(), message, 0).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The host context is checked rather than cast, so a host without the interface leaves
        // listener null and onDoneClick skips it.
        this.listener = (context instanceof ColorPickerListener ? (ColorPickerListener) context : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The binding must be set first, since every later step reads views through getBinding.
        binding = ColorPickerSelectionBinding.inflate(inflater, viewGroup, false);
        adapter = new SwatchAdapter();
        TextView textView = getBinding().tvDays;
        String template = getString(R.string.days_format);
        Intrinsics.checkNotNullExpressionValue(template, "getString(R.string.days_format)");
        // MessageFormat treats a single quote as the start of quoted text, so each quote is
        // doubled first; e.g. "It's {0} days" becomes "It''s {0} days" and then formats to "It's 1
        // days".
        textView.setText(MessageFormat.format(new Regex("'").replace(template, "''"), Integer.valueOf(1)));
        RecyclerView recyclerView = getBinding().recyclerView;
        SwatchAdapter adapter1 = adapter;
        if (adapter1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter1 = null;
        }
        recyclerView.setAdapter(adapter1);
        Context context = getContext();
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean l() {
                return false;
            }
        });
        getBinding().btnPacks.setOnClickListener(view1 -> navigateToPacks(view1));
        getBinding().btnCustom.setOnClickListener(view1 -> navigateToCustom(view1));
        ColorPickerSelectionFragment fragment = this;
        getBinding().btnDone.setOnClickListener(view1 -> onDoneClick(fragment, view1));
        // Runs after the adapter is created, because bindColorPack hands the colors to it.
        observeColorPack();
        NestedScrollView root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    /**
     * Looks two levels up through F0(); if that reaches a ColorPickerSheet, L2() is called on it,
     * and the listener, if attached, is told in either case.
     */
    private static final void onDoneClick(ColorPickerSelectionFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Fragment parent = fragment.F0();
        BottomSheetDialogFragment dialogFragment = null;
        Fragment parentFrag1;
        if (parent == null) {
            parentFrag1 = null;
        } else {
            parentFrag1 = parent.F0();
        }
        if (parentFrag1 instanceof ColorPickerSheet) {
            dialogFragment = (ColorPickerSheet) parentFrag1;
        }
        if (dialogFragment != null) {
            dialogFragment.L2();
        }
        ColorPickerListener listener = fragment.listener;
        if (listener != null) {
            listener.onColorPickerDismissed();
        }
    }

    /**
     * navigateToCustom and navigateToPacks differ only in the action id handed to k on the object
     * that u_2.a returns for the clicked view.
     */
    private static final void navigateToCustom(View view) {
        Intrinsics.checkNotNullExpressionValue(view, "it");
        View anchor = view;
        int i = R.id.action_selection_to_custom;
        u_2.a(anchor).k(i);
    }

    private static final void navigateToPacks(View view) {
        Intrinsics.checkNotNullExpressionValue(view, "it");
        View anchor = view;
        int i = R.id.action_selection_to_packs;
        u_2.a(anchor).k(i);
    }

    /**
     * Drops the binding after super.u1(), so any later getBinding call fails its non-null check.
     */
    @Override
    public void u1() {
        super.u1();
        binding = null;
    }

    /**
     * Clears the listener set in onAttach, so onDoneClick stops notifying it after this point.
     */
    @Override
    public void v1() {
        super.v1();
        listener = null;
    }

    /**
     * Built once and discarded by the static initializer; the private constructor is reached only
     * through the marker overload.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * Lists color packs from a ColorPickerViewModel held in the host activity's store, shown in a
 * RecyclerView. PackComparator sorts each list the view model emits so that locked packs come
 * before unlocked ones. PackAdapter then draws unlocked packs with a detailed row and locked ones
 * with a simple row. Tapping either kind of row stores the pack in the view model and follows the
 * navigation action that pops this screen. The adapter outlives the views, while the binding is
 * valid only between onCreateView and onDestroyView.
 */
package zalbevik.android.gradehelper.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalbevik.android.gradehelper.R;

import runtime.Checks;
import runtime.DefaultMarker;
import runtime.Reflection;

import java.util.ArrayList;
import java.util.List;

import databinding.ColorPickerPacksBinding;
import databinding.ItemDetailedPackBinding;
import databinding.ItemSimplePackBinding;

import colors.ColorPack;
import colors.ColorPickerViewModel;

import core.Lazy;

import collections.Lists;

public final class ColorPickerPacksFragment extends Fragment {
    /**
     * Null outside the view's lifetime; read it only through getBinding.
     */
    private ColorPickerPacksBinding binding;

    /**
     * Created once per fragment instance and attached to each new RecyclerView in onCreateView.
     */
    private final PackAdapter adapter = new PackAdapter();

    private final Lazy viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ColorPickerViewModel.class), new PacksViewModelStoreProvider(this), new PacksViewModelFactoryProvider(this));

    static {
        new Companion(null);
    }

    /**
     * Static entry that lets detailed rows ask the adapter for the type of the row above them.
     */
    public static final PackAdapter getAdapter(ColorPickerPacksFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Static entry through which both kinds of view holder send clicks to selectPack.
     */
    public static final void onPackSelected(ColorPickerPacksFragment fragment, ColorPack pack) {
        fragment.selectPack(pack);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultMarker marker) {
            this();
        }
    }

    /**
     * Base holder: its bind only checks the pack, and each row kind overrides it.
     */
    private class PackViewHolder extends RecyclerView.ViewHolder {
        public PackViewHolder(View v) {
            super(v);
            Checks.checkParameterNotNull(ColorPickerPacksFragment.this, "this$0");
            Checks.checkParameterNotNull(v, "v");
        }

        public void bind(ColorPack pack) {
            Checks.checkParameterNotNull(pack, "pack");
        }
    }

    final class PackAdapter extends RecyclerView.Adapter<PackViewHolder> {
        /**
         * Only setPacks assigns this list; no code adds to it or removes from it in place.
         */
        private ArrayList<ColorPack> items = new ArrayList<>();

        public PackAdapter() {
            super();
            Checks.checkParameterNotNull(ColorPickerPacksFragment.this, "this$0");
        }

        @Override
        public PackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Checks.checkParameterNotNull(parent, "parent");
            // Type 0 (unlocked) inflates a detailed row; any other type inflates a simple one.
            return viewType == 0 ? new DetailedPackViewHolder(ItemDetailedPackBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)) : new SimplePackViewHolder(ItemSimplePackBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(PackViewHolder holder, int position) {
            Checks.checkParameterNotNull(holder, "holder");
            holder.bind(items.get(position));
        }

        public final void setPacks(List<ColorPack> packs) {
            Checks.checkParameterNotNull(packs, "packs");
            // Stores the packs sorted by PackComparator; an empty list yields zero rows.
            this.items = new ArrayList<>(Lists.sortedWith(packs, new PackComparator<ColorPack>(ColorPickerPacksFragment.this)));
            // Redraws every row, which also recomputes the badge that each detailed row takes from
            // its neighbour.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Recomputed on every call from isUnlocked with the fragment's context, so it throws
            // IllegalStateException if called while the fragment is detached.
            ColorPack item = items.get(position);
            Context requireContext = ColorPickerPacksFragment.this.requireContext();
            Checks.checkNotNullExpressionValue(requireContext, "requireContext()");
            // Unlocked maps to 0 and locked to 1; the badge check in DetailedPackViewHolder
            // depends on this.
            return !item.isUnlocked(requireContext) ? 1 : 0;
        }
    }

    private final class DetailedPackViewHolder extends PackViewHolder {
        private final ItemDetailedPackBinding binding;

        public DetailedPackViewHolder(ItemDetailedPackBinding binding) {
            super(binding.getRoot());
            Checks.checkParameterNotNull(ColorPickerPacksFragment.this, "this$0");
            Checks.checkParameterNotNull(binding, "binding");
            LinearLayoutCompat root = binding.getRoot();
            Checks.checkNotNullExpressionValue(root, "binding.root");
            this.binding = binding;
        }

        private static final void onPackClick(ColorPickerPacksFragment colorPickerPacksFragment, ColorPack colorPack, View view) {
            Checks.checkParameterNotNull(colorPickerPacksFragment, "this$0");
            Checks.checkParameterNotNull(colorPack, "$pack");
            ColorPickerPacksFragment.onPackSelected(colorPickerPacksFragment, colorPack);
        }

        @Override
        public void bind(ColorPack pack) {
            Checks.checkParameterNotNull(pack, "pack");
            this.binding.title.setText(pack.getName());
            // The number shown is three times the size of the pack's color list: 4 colors display
            // as 12.
            this.binding.subtitle.setText(ColorPickerPacksFragment.this.getString(R.string.color_pack_colors_format, Integer.valueOf(pack.getColors().size() * 3)));
            // Each bind registers a new listener that captures this pack, replacing the listener
            // left from the row's previous pack.
            this.binding.button.setOnClickListener(view -> {
                ColorPickerPacksFragment.DetailedPackViewHolder.onPackClick(ColorPickerPacksFragment.this, pack, view);
            });
            // The badge shows only on the first unlocked row that follows a locked one. For
            // [locked, locked, unlocked, unlocked], the row at 2 sees type 1 above it and shows
            // the badge, and the row at 3 sees type 0 and hides it. Position 0 and NO_POSITION
            // (-1) fail the > 0 test, so they hide it too.
            this.binding.badge.setVisibility((getBindingAdapterPosition() > 0) && (ColorPickerPacksFragment.getAdapter(ColorPickerPacksFragment.this).getItemViewType(getBindingAdapterPosition() - 1) != 0) ? View.VISIBLE : View.GONE);
        }
    }

    private final class SimplePackViewHolder extends PackViewHolder {
        private final ItemSimplePackBinding binding;

        public SimplePackViewHolder(ItemSimplePackBinding binding) {
            super(binding.getRoot());
            Checks.checkParameterNotNull(ColorPickerPacksFragment.this, "this$0");
            Checks.checkParameterNotNull(binding, "binding");
            ConstraintLayout root = binding.getRoot();
            Checks.checkNotNullExpressionValue(root, "binding.root");
            this.binding = binding;
        }

        private static final void onPackClick(ColorPickerPacksFragment colorPickerPacksFragment, ColorPack colorPack, View view) {
            Checks.checkParameterNotNull(colorPickerPacksFragment, "this$0");
            Checks.checkParameterNotNull(colorPack, "$pack");
            ColorPickerPacksFragment.onPackSelected(colorPickerPacksFragment, colorPack);
        }

        @Override
        public void bind(ColorPack pack) {
            Checks.checkParameterNotNull(pack, "pack");
            this.binding.name.setText(pack.getName());
            // Here the whole row is the click target, not a separate button.
            this.binding.getRoot().setOnClickListener(view -> onPackClick(ColorPickerPacksFragment.this, pack, view));
        }
    }


    private final ColorPickerPacksBinding getBinding() {
        ColorPickerPacksBinding binding = this.binding;
        Checks.checkNotNull(binding);
        return binding;
    }

    private final ColorPickerViewModel getViewModel() {
        return ((ColorPickerViewModel)this.viewModel$delegate.getValue());
    }

    /**
     * Records the pack in the shared view model, then pops this screen with the navigation action;
     * findNavController throws if the view is not inside a NavHost.
     */
    private final void selectPack(ColorPack pack) {
        getViewModel().selectPack(pack);
        LinearLayoutCompat root = getBinding().getRoot();
        Checks.checkNotNullExpressionValue(root, "binding.root");
        Navigation.findNavController(root).navigate(R.id.action_packs_pop);
    }

    private final void observePacks() {
        // Each emitted list replaces the adapter contents, and the view lifecycle owner stops
        // updates once the view is destroyed.
        getViewModel().getPacks().observe(getViewLifecycleOwner(), unlockedPacks -> updateAdapter(this, unlockedPacks));
    }

    private static final void updateAdapter(ColorPickerPacksFragment colorPickerPacksFragment, List unlockedPacks) {
        Checks.checkParameterNotNull(colorPickerPacksFragment, "this$0");
        colorPickerPacksFragment.adapter.setPacks(unlockedPacks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkParameterNotNull(inflater, "inflater");
        binding = ColorPickerPacksBinding.inflate(inflater, container, false);
        getBinding().recyclerView.setAdapter(adapter);
        // LinearLayoutManager stacks the rows vertically by default.
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        observePacks();
        LinearLayoutCompat root = getBinding().getRoot();
        Checks.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not kept, while the adapter field
        // stays for the next view.
        binding = null;
    }
}

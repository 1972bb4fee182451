/*
 * Holds the RecyclerView of the fragment_color_picker_packs layout, whose root is a
 * LinearLayoutCompat. inflate creates the tree and passes it to bind, which performs the single
 * lookup and either returns the binding or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class FragmentColorPickerPacksBinding {
    private final LinearLayoutCompat rootView;
    public final RecyclerView recyclerView;

    private FragmentColorPickerPacksBinding(LinearLayoutCompat rootView,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static FragmentColorPickerPacksBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // false is passed so the returned view is the inflated root, even when it is attached
        // right after.
        View root = inflater.inflate(R.layout.fragment_color_picker_packs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentColorPickerPacksBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.recycler;
            // findChildViewById searches all of the root's descendants, so the recycler may sit at
            // any depth below the root.
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentColorPickerPacksBinding((LinearLayoutCompat) rootView, recyclerView);
        }
        // Reached only when the recycler lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

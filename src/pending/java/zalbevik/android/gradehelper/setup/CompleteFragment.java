package zalbevik.android.gradehelper.setup;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.GlideApp;

/**
 * Final setup page: shows a graphic and a button that reports completion to the callback with no
 * payload.
 */
public class CompleteFragment extends Fragment {
    private ScrollCallback<Object> mCallback;

    /**
     * The callback is held in a field, not in arguments, so a fragment the system re-creates after
     * process death takes its host's callback in onAttach.
     */
    public static CompleteFragment newInstance(@Nullable ScrollCallback<Object> callback) {
        CompleteFragment frag = new CompleteFragment();
        frag.mCallback = callback;
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A page the system recreated has lost the callback given to newInstance, so it takes the
        // host's when the host implements it.
        if (mCallback == null && context instanceof ScrollCallback)
            mCallback = (ScrollCallback<Object>) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setup_complete, container, false);
        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        ImageView ivGraphic = (ImageView) v.findViewById(R.id.ivGraphic);

        GlideApp.with(getActivity())
                .load(R.drawable.ic_overview_item_empty)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivGraphic);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed by newInstance, so the click is silently ignored.
                if (mCallback != null) {
                    mCallback.onNext(null);
                }
            }
        });

        return v;
    }
}

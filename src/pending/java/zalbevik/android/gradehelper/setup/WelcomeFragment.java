/*
 * Shows the first setup page, with a graphic and a button that advances. Its callback comes from
 * newInstance or, if null there, from a host that implements ScrollCallback in onAttach. Pressing
 * the button sends onNext(null).
 */
package zalbevik.android.gradehelper.setup;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.CropTransformation;
import zalbevik.android.gradehelper.utilities.Fontutils;
import zalbevik.android.gradehelper.utilities.GlideApp;

public class WelcomeFragment extends Fragment {
    /**
     * Given by newInstance or taken from the host in onAttach; this page only ever passes it null.
     */
    private ScrollCallback<Object> mCallback;

    public static WelcomeFragment newInstance(@Nullable ScrollCallback<Object> callback) {
        WelcomeFragment frag = new WelcomeFragment();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_welcome, container, false);
        ImageView ivGraphic = (ImageView) v.findViewById(R.id.ivGraphic);
        AppCompatButton btNext = (AppCompatButton) v.findViewById(R.id.btNext);

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback, allowed by newInstance when the host does not implement it,
                // makes the button do nothing.
                if (mCallback != null) {
                    mCallback.onNext(null);
                }
            }
        });

        // Glide loads the graphic off the main thread, crossfades it in and applies
        // CropTransformation. It stores nothing in the disk cache, so a later load not served from
        // memory decodes the resource again.
        GlideApp.with(getActivity())
                .load(R.drawable.ic_setup_welcome)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new CropTransformation())
                .into(ivGraphic);

        // Before Lollipop, the button gets the medium Roboto typeface from Fontutils; on later
        // versions it keeps the typeface from the layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            btNext.setTypeface(Fontutils.robotoMedium(getActivity()));

        return v;
    }
}

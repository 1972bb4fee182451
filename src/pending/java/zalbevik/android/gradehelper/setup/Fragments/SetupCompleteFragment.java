/*
 * Final setup page: its only button asks the host's ScrollerDelegate to move on by one page, which
 * SetupActivity treats as the signal to finish setup rather than to change page.
 */
package zalbevik.android.gradehelper.Setup.Fragments;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Setup.ScrollerDelegate;
import zalbevik.android.gradehelper.Utilities.Fontutils;

public class SetupCompleteFragment extends Fragment {

    private ScrollerDelegate mScrollerDelegate;

    public static SetupCompleteFragment newInstance(){
        return new SetupCompleteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_setup_complete, container, false);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        final Button btNext = (Button) v.findViewById(R.id.btNext);

        // Below API 21 the title and the button get the Roboto medium typeface from Fontutils.
        if (Build.VERSION.SDK_INT < 21) tvTitle.setTypeface(Fontutils.robotoMedium(getActivity()));

        // Captured so the anonymous listener can pass this fragment as the source; the delegate
        // decides what to do by the source's type.
        final Fragment fragment = this;
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a delegate set, the click does nothing.
                if (mScrollerDelegate != null) mScrollerDelegate.nextPage(fragment, 1, null);
            }
        });

        if (Build.VERSION.SDK_INT < 21) btNext.setTypeface(Fontutils.robotoMedium(getActivity()));

        return v;
    }

    public void setScrollerDelegate(ScrollerDelegate value){
        mScrollerDelegate = value;
    }

}

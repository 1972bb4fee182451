/*
 * Lets the user pick how many terms to set up, from 1 to 10, with a seek bar, and shows them in a
 * TermsListAdapter list. Each seek bar change updates the count label and the adapter's limit
 * through seekBarChangeListener. Next copies the adapter's contents into the hosting
 * SetupActivity's mTermsContent before moving on. Skip moves on without storing anything, so the
 * activity later falls back to its own default terms.
 */
package zalbevik.android.gradehelper.Setup.Fragments;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import zalbevik.android.gradehelper.ListAdapters.TermsListAdapter;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Setup.ScrollerDelegate;
import zalbevik.android.gradehelper.Setup.SetupActivity;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.MyApplication;

import java.util.Locale;

public class TermsSetupFragment extends Fragment {

    private ScrollerDelegate mScrollerDelegate;
    /**
     * Count label; assigned in onCreateView before the listener is first called, because
     * onProgressChanged writes to it.
     */
    private TextView tvTerms;
    /**
     * Also read by onProgressChanged and by the Next button, so it must exist before the seek bar
     * listener fires.
     */
    private TermsListAdapter mListAdapter;

    public static TermsSetupFragment newInstance(){
        return new TermsSetupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_terms_setup, container, false);
        SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekBar);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        Button btSkip = (Button) v.findViewById(R.id.btSkip);
        Button btNext = (Button) v.findViewById(R.id.btNext);

        tvTerms = (TextView) v.findViewById(R.id.tvTerms);

        // Created before the seek bar listener is triggered below, which calls setLimit on it.
        mListAdapter = new TermsListAdapter(getActivity(), null, 2, 10, getFragmentManager());

        recyclerView.setHasFixedSize(true);
        // The layout manager refuses vertical scrolling, so the list does not scroll on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(mListAdapter);

        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        // Progress is zero-based: with max 9 it runs 0 to 9, shown as 1 to 10 terms; the start
        // value 1 means 2 terms.
        seekBar.setProgress(1);
        seekBar.setMax(9);
        // Called by hand so the label and the adapter limit match the starting progress even if no
        // change event was delivered; with progress 1 the label reads "2" and the limit is 2.
        seekBarChangeListener.onProgressChanged(seekBar, seekBar.getProgress(), false);

        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScrollerDelegate != null) mScrollerDelegate.nextPage(TermsSetupFragment.this, 1, null);
            }
        });
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when hosted by SetupActivity are the contents stored and the page advanced;
                // under any other activity the click does nothing.
                if (getActivity() instanceof SetupActivity){
                    ((SetupActivity) getActivity()).mTermsContent = mListAdapter.getContents();
                    if (mScrollerDelegate != null) mScrollerDelegate.nextPage(TermsSetupFragment.this, 1, null);
                }
            }
        });

        if (Build.VERSION.SDK_INT < 21) {
            btNext.setTypeface(Fontutils.robotoMedium(getActivity()));
            btSkip.setTypeface(Fontutils.robotoMedium(getActivity()));
            ((TextView)v.findViewById(R.id.tvTermsDetails)).setTypeface(Fontutils.robotoMedium(getActivity()));
            tvTerms.setTypeface(Fontutils.robotoMedium(getActivity()));
        }

        return v;
    }

    final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The app locale formats the number, so the digits follow that locale rather than the
            // device default.
            final Locale locale = MyApplication.getLocale(getActivity());
            // Adds one to the zero-based progress; e.g. progress 4 shows "5" and sets the limit to
            // 5.
            tvTerms.setText(String.format(locale, "%d", progress + 1));
            mListAdapter.setLimit(progress + 1, true);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public void setScrollerDelegate(ScrollerDelegate value){
        mScrollerDelegate = value;
    }

}

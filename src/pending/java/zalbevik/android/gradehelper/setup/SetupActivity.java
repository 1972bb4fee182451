/*
 * Runs first-launch setup as pages in a DisabledViewPager and at the end creates the default diary
 * database, stores the terms and opens MainActivity. TabsAdapter picks the pages by the app
 * locale's country: five pages with a service-connect step for IT, four otherwise. Each page
 * receives the shared scrollerDelegate through instantiateItem and reports back through nextPage
 * or previousPage. The delegate moves the pager according to the source's type, and a
 * SetupCompleteFragment source triggers finalizeSetup. The status bar colour lives in
 * mStatusColor, is saved across recreation and can be animated to a new colour on a page change.
 */
package zalbevik.android.gradehelper.Setup;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.Models.Term;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Settings.ProfileManager;
import zalbevik.android.gradehelper.Setup.Fragments.SetupCompleteFragment;
import zalbevik.android.gradehelper.Setup.Fragments.SetupConnectFragment;
import zalbevik.android.gradehelper.Setup.Fragments.TermsSetupFragment;
import zalbevik.android.gradehelper.Setup.Fragments.UserSetupFragment;
import zalbevik.android.gradehelper.Setup.Fragments.WelcomeFragment;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Utilities.ThemeManager;
import zalbevik.android.gradehelper.Views.DisabledViewPager.DisabledViewPager;

import java.util.ArrayList;
import java.util.Locale;

public class SetupActivity extends AppCompatActivity {

    /**
     * Bundle key under which mStatusColor survives recreation.
     */
    private static final String KEY_STATUS_COLOR = "k_sc";

    /**
     * Current status bar colour: set in onCreate from saved state or the theme's primary colour,
     * applied in onResume and replaced when nextPage animates to a new one.
     */
    private Integer mStatusColor;
    private DisabledViewPager mViewPager;
    /**
     * Each page fragment field is filled lazily by its getter and then reused for as long as this
     * activity lives.
     */
    private WelcomeFragment frag1;
    private UserSetupFragment frag3;
    private SetupConnectFragment frag2;
    private SetupCompleteFragment frag4;
    private TermsSetupFragment frag5;

    /**
     * Written by TermsSetupFragment's Next button and read by finalizeSetup; stays null when the
     * terms page is skipped, which makes finalizeSetup store two default terms.
     */
    public ArrayList<Term> mTermsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.applyTheme(this);
        this.setContentView(R.layout.activity_setup);

        if (savedInstanceState != null) {
            mStatusColor = savedInstanceState.getInt(KEY_STATUS_COLOR);
        } else {
            mStatusColor = ColorManager.Theme.getColorPrimary(this);
        }

        mViewPager = (DisabledViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(new TabsAdapter(getFragmentManager()));
        // Setup always starts on the welcome page at position 0.
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_STATUS_COLOR, mStatusColor);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so the window shows the stored colour after recreation or on
        // return from another screen.
        setStatusBarColor(mStatusColor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            // Request 1002 is passed to ProfileManager only when the result is OK; any other
            // request code is ignored.
            case 1002:
                if (resultCode == RESULT_OK) {
                    ProfileManager.handleProfileImageResult(this, data.getData());
                }
                break;
        }
    }

    private void finalizeSetup(){

        String database = getString(R.string.lable_diary_default);
        // createDatabase appends ".db" and registers that file as default only when creation
        // succeeds.
        createDatabase(this, database);

        String def = DatabaseManager.getDefaultDatabase(this);
        // If no default is recorded afterwards, for instance because creation failed, the label
        // itself is recorded as default.
        if (def.isEmpty()) DatabaseManager.setDefaultDatabase(this, database);

        // Terms are written into whichever database is default at this point.
        DatabaseHelper helper = DatabaseManager.getDefaultHelper(this);

        if (mTermsContent != null){
            helper.setTerms(mTermsContent);
        }
        else {
            // Without terms from the terms page, two Term entries built with null arguments are
            // stored.
            ArrayList<Term> terms = new ArrayList<>();
            terms.add(new Term(null, null));
            terms.add(new Term(null, null));
            helper.setTerms(terms);
        }

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes setup from the back stack, so Back from MainActivity does not return
        // here.
        finish();

    }

    private static void createDatabase(Context context, String name){

        boolean res = false;
        try {
            // Any exception during creation is printed and treated as failure, leaving the default
            // unchanged.
            res = DatabaseManager.createDatabase(context, name + ".db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (res){
            DatabaseManager.setDefaultDatabase(context, name + ".db");
        }

    }

    final ScrollerDelegate scrollerDelegate = new ScrollerDelegate() {
        @Override
        public void nextPage(Object source, @NonNull Integer pageIncrement, @Nullable final Integer statusColor) {
            // Routing depends only on the source's type; Welcome, User and Terms sources always
            // advance one page, and pageIncrement is used only for SetupConnectFragment.
            if (source instanceof WelcomeFragment){
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            } else if (source instanceof UserSetupFragment){
                // The soft keyboard is hidden before the page slides away, so it does not stay
                // open over the next page.
                hideKeyboard();
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            } else if (source instanceof SetupConnectFragment){
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + pageIncrement, true);
            } else if (source instanceof TermsSetupFragment){
                hideKeyboard();
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }  else if (source instanceof SetupCompleteFragment){
                // No page change here; finalizeSetup starts MainActivity and finishes this
                // activity.
                finalizeSetup();
            }

            // The colour animates only on API 21+, with a non-null colour different from the
            // current one; a null statusColor leaves the bar as it is.
            if (Build.VERSION.SDK_INT >= 21 && statusColor != null && !mStatusColor.equals(statusColor)){

                // Start and end colours are captured for the listener because mStatusColor is
                // replaced right after the animation starts.
                final int statusBarColor = SetupActivity.this.mStatusColor;
                final int statusBarToColor = statusColor;

                ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float position = animation.getAnimatedFraction();
                        int blended = blendColors(statusBarColor, statusBarToColor, position);
                        if (Build.VERSION.SDK_INT >= 21) getWindow().setStatusBarColor(blended);
                    }
                });
                anim.setDuration(200).start();

                // Stored at once, before the animation ends, so saved state and onResume use the
                // target colour.
                mStatusColor = statusColor;
            }
        }

        @Override
        public void previousPage() {
            // The guard keeps the pager from moving below the first page.
            if (mViewPager.getCurrentItem() >= 1) mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }
    };

    /**
     * FragmentStatePagerAdapter calls getItem when it needs a fragment for a position; these
     * getters build each page once and return the same instance afterwards.
     */
    private WelcomeFragment getWelcomeFragment(){
        if (frag1 == null) frag1 = WelcomeFragment.newInstance();
        return frag1;
    }

    private UserSetupFragment getUserSetupFragment(){
        if (frag3 == null) frag3 = UserSetupFragment.newInstance();
        return frag3;
    }

    private SetupConnectFragment getConnectFragment(){
        if (frag2 == null) frag2 = SetupConnectFragment.newInstance();
        return frag2;
    }

    private TermsSetupFragment getTermsSetupFragment(){
        if (frag5 == null) frag5 = TermsSetupFragment.newInstance();
        return frag5;
    }

    private SetupCompleteFragment getSetupCompleteFragment(){
        if (frag4 == null) frag4 = SetupCompleteFragment.newInstance();
        return frag4;
    }

    private class TabsAdapter extends FragmentStatePagerAdapter {

        /**
         * Read once when the adapter is built, so the page count stays fixed for this adapter.
         */
        private Locale mLocale = MyApplication.getLocale(SetupActivity.this);

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Only the locale's country code matters: "IT" gives 5 pages, anything else 4.
            switch (mLocale.getCountry()){
                case "IT":
                    return 5;
                default:
                    return 4;
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (mLocale.getCountry()){
                case "IT": {
                    // IT order is Welcome 0, User 1, Connect 2, Terms 3, Complete 4; the default
                    // branch drops Connect, so Terms sits at 2 and Complete at 3.
                    switch (position) {
                        case 0:
                            fragment = getWelcomeFragment();
                            break;
                        case 1:
                            fragment = getUserSetupFragment();
                            break;
                        case 2:
                            fragment = getConnectFragment();
                            break;
                        case 3:
                            fragment = getTermsSetupFragment();
                            break;
                        case 4:
                            fragment = getSetupCompleteFragment();
                            break;
                    }
                    break;
                }
                default:{
                    switch (position) {
                        case 0:
                            fragment = getWelcomeFragment();
                            break;
                        case 1:
                            fragment = getUserSetupFragment();
                            break;
                        case 2:
                            fragment = getTermsSetupFragment();
                            break;
                        case 3:
                            fragment = getSetupCompleteFragment();
                            break;
                    }
                    break;
                }
            }

            // A position outside these cases returns null.
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The base class may hand back a fragment restored from saved state without calling
            // getItem, so the delegate is set here on every instance; otherwise restored pages
            // would keep a null delegate and their buttons would do nothing.
            Object item = super.instantiateItem(container, position);
            if (item instanceof WelcomeFragment) {
                ((WelcomeFragment) item).setScrollerDelegate(scrollerDelegate);
            } else if (item instanceof UserSetupFragment) {
                ((UserSetupFragment) item).setScrollerDelegate(scrollerDelegate);
            } else if (item instanceof SetupConnectFragment) {
                ((SetupConnectFragment) item).setScrollerDelegate(scrollerDelegate);
            } else if (item instanceof TermsSetupFragment) {
                ((TermsSetupFragment) item).setScrollerDelegate(scrollerDelegate);
            } else if (item instanceof SetupCompleteFragment) {
                ((SetupCompleteFragment) item).setScrollerDelegate(scrollerDelegate);
            }
            return item;

        }
    }

    private void hideKeyboard() {

        // With nothing focused there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    private void setStatusBarColor(int color){
        if (Build.VERSION.SDK_INT >= 21) {
            // The window draws a custom status bar colour only with this flag set; both calls need
            // API 21.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(color);
        }
    }

    private int blendColors(int from, int to, float ratio) {
        // Each channel is interpolated linearly: ratio 0 gives from, ratio 1 gives to.
        final float inverseRatio = 1f - ratio;

        final float r = Color.red(to) * ratio + Color.red(from) * inverseRatio;
        final float g = Color.green(to) * ratio + Color.green(from) * inverseRatio;
        final float b = Color.blue(to) * ratio + Color.blue(from) * inverseRatio;

        // Fractions are truncated and the result is opaque, since Color.rgb sets full alpha; e.g.
        // red 255 blending to 0 at ratio 0.5 gives 127.5, stored as 127.
        return Color.rgb((int) r, (int) g, (int) b);
    }

}

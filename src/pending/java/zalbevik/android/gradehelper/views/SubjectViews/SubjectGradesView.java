/*
 * Shows a subject's grades as a card, with a non-scrolling list fed by a GradesListAdapter.
 * Visibility of the "no info" placeholder and the controls is driven by the adapter's count
 * callback, not by a check inside the view. Before setAdapter is called, both keep the visibility
 * the layout gives them. The toggle button switches the adapter between a short list of
 * GRADES_COUNT_DEFAULT items and the full list, and isShowingAllGrades reports which state is
 * current. setAdapter must precede any toggle click, because the listener calls into mListAdapter.
 */
package zalbevik.android.gradehelper.Views.SubjectViews;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.adapters.GradesListAdapter;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.FontUtils;

public class SubjectGradesView extends FrameLayout{

    /**
     * Number of grades handed to the adapter as its maximum while the list is collapsed.
     */
    public static final int GRADES_COUNT_DEFAULT = 3;


    private View vNoInfo;
    private View vControls;
    private ImageView ivExpand;
    private TextView btToggle;
    private RecyclerView recyclerView;


    private GradesListAdapter mListAdapter;
    /**
     * False means collapsed; isShowingAllGrades returns it, and each toggle click flips it.
     */
    private boolean mShowAll = false;


    public SubjectGradesView(Context context) {
        super(context);
        init();
    }

    public SubjectGradesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectGradesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        inflate(getContext(),R.layout.v_subject_grades, this);

        // Set background color
        setBackgroundColor(Color.WHITE);

        // Get views
        vNoInfo = findViewById(R.id.vNoInfo);
        vControls = findViewById(R.id.vControls);
        btToggle = (TextView) findViewById(R.id.btToggleGrades);
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        ivExpand = (ImageView) findViewById(R.id.ivExpand);

        // Set onClickListener to toggle grades visibility
        btToggle.setOnClickListener(toggleClickListener);

        // Setup RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        // Set fonts if Android version is older than Lollipop
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            btToggle.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            ((TextView) findViewById(R.id.tvHeader)).setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
        }
    }


    /**
     * Registers countListener on the new adapter and then calls it once with the current item
     * count, so the placeholder and controls are correct at once rather than only after the
     * adapter next reports a change.
     */
    public void setAdapter(GradesListAdapter adapter){
        mListAdapter = adapter;
        recyclerView.setAdapter(mListAdapter);
        mListAdapter.setCountListener(countListener);
        countListener.onCountChanged(mListAdapter.getItemCount());
    }

    public GradesListAdapter getAdapter(){
        return mListAdapter;
    }


    /**
     * True after an odd number of toggle clicks, meaning the adapter was last given no limit.
     */
    public boolean isShowingAllGrades(){
        return mShowAll;
    }
    

    public void setColor(Integer color){
        // TODO : Set view color
    }

    /**
     * An unparseable colour string becomes null before it is passed to setColor(Integer).
     */
    public void setColor(String color){
        Integer parsedColor = null;
        try{
            parsedColor = Color.parseColor(color);
        }catch (Exception ex){}

        setColor(parsedColor);
    }


    // *************************************************************************************** //
    // *************************************************************************************** //
    // ********************************* Listeners & Callbacks ******************************* //
    // *************************************************************************************** //
    // *************************************************************************************** //

    final View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggle the number of shown grades
            mListAdapter.setMaxCount(mShowAll ? GRADES_COUNT_DEFAULT : null);

            // Toggle expand button icon and text
            ivExpand.setImageResource(mShowAll ? R.drawable.ic_chevron_down_grey600 : R.drawable.ic_chevron_up_grey600);
            btToggle.setText(getResources().getString(mShowAll ? R.string.label_show_all_f : R.string.label_hide));

            // Store the actual state to invert it next time
            mShowAll = !mShowAll;
        }
    };

    /**
     * Called by setAdapter and whenever the adapter reports a new count. A count of 0 shows the
     * placeholder and hides the controls, and any positive count does the reverse.
     */
    final OnCountChangedListener countListener = new OnCountChangedListener() {
        @Override
        public void onCountChanged(int count) {
            // Toggle the visibility of the views
            boolean visible = count > 0;

            vNoInfo.setVisibility(visible ? GONE : VISIBLE);
            vControls.setVisibility(visible ? VISIBLE : GONE);
        }
    };


}

/*
 * Shows a subject's events as a card, with a non-scrolling list backed by an EventListAdapterLite
 * that the caller supplies. refreshVisibility shows either the "no info" placeholder or the list
 * controls, depending on whether an adapter with at least one item is attached. It runs only from
 * init and setAdapter, so later changes to the adapter's item count are reflected only when
 * setAdapter is called again. The expand button switches the adapter between a short list of
 * EVENTS_COUNT_DEFAULT items and the full list. setColor and the expand click both use
 * mListAdapter, so an adapter must be set before either is used.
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

import zalbevik.android.gradehelper.adapters.EventListAdapterLite;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.FontUtils;

public class SubjectEventView extends FrameLayout {

    /**
     * Number of events handed to the adapter as its maximum while the list is collapsed.
     */
    public static final int EVENTS_COUNT_DEFAULT = 3;


    private View vControls;
    private View vNoInfo;
    private RecyclerView mRecyclerView;
    private TextView btExpand;
    private ImageView ivExpand;


    private EventListAdapterLite mListAdapter;
    /**
     * False means the list is collapsed; each click of the expand button flips it.
     */
    private boolean mShowAll = false;


    public SubjectEventView(Context context) {
        super(context);
        init();
    }

    public SubjectEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        inflate(getContext(),R.layout.v_subject_events, this);

        setBackgroundColor(Color.WHITE);

        // Get views
        vNoInfo = findViewById(R.id.vNoInfo);
        vControls = findViewById(R.id.vControls);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btExpand = (TextView) findViewById(R.id.btExpand);
        ivExpand = (ImageView) findViewById(R.id.ivExpand);

        // Setup RecyclerView
        mRecyclerView.setHasFixedSize(true);
        // Vertical scrolling is turned off, so the list never scrolls by itself and vertical
        // gestures are left to the containing layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);

        // Set onClickListener to toggle events visibility
        btExpand.setOnClickListener(toggleClickListener);

        // Set fonts if Android version is older than Lollipop
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ((TextView) findViewById(R.id.tvHeader)).setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            btExpand.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
        }

        // Toggle the visibility of the views
        refreshVisibility();
    }

    private void refreshVisibility(){
        // True only when an adapter is set and reports at least one item; a null adapter counts as
        // empty.
        boolean visible = mListAdapter != null && mListAdapter.getItemCount() > 0;

        // Set visibility of views
        vNoInfo.setVisibility(visible ? GONE : VISIBLE);
        vControls.setVisibility(visible ? VISIBLE : GONE);
    }


    /**
     * Replaces the adapter on the RecyclerView and then recomputes which of the placeholder and
     * the controls is shown.
     */
    public void setAdapter(EventListAdapterLite adapter){
        mListAdapter = adapter;
        mRecyclerView.setAdapter(mListAdapter);
        refreshVisibility();
    }

    public EventListAdapterLite getAdapter(){
        return mListAdapter;
    }


    public void setColor(Integer color){
        // A null colour, including one produced by a failed parse in setColor(String), falls back
        // to dark gray.
        mListAdapter.setColor(color != null ? color : Color.DKGRAY);
    }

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
            // Toggle the number of shown events
            mListAdapter.setMaxCount(mShowAll ? EVENTS_COUNT_DEFAULT : null);

            // Toggle expand button icon and text
            ivExpand.setImageResource(mShowAll ? R.drawable.ic_chevron_down_grey600 : R.drawable.ic_chevron_up_grey600);
            btExpand.setText(getResources().getString(mShowAll ? R.string.label_show_all_m_s : R.string.label_hide));

            // Store the actual state to invert it next time
            mShowAll = !mShowAll;
        }
    };


}

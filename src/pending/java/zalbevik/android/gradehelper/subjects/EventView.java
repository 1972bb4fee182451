/*
 * Card that lists a subject's agenda entries in a RecyclerView and shows an empty-state text when
 * the adapter reports no entries. init inflates the layout, caches the list and the empty text,
 * and fixes the list's layout manager. setAdapter then links an AgendaListAdapter to the count
 * listener and attaches it.
 */
package zalbevik.android.gradehelper.Subjects;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import zalbevik.android.gradehelper.Interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;

public class EventView extends CardView {
    private RecyclerView recyclerView;
    private TextView tvEmpty;

    final View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * tvEmpty changes only when the adapter reports a count, so its state before the first report
     * comes from the layout. For example, a count of 0 shows it and a count of 3 hides it.
     */
    final OnCountChangedListener countListener = new OnCountChangedListener() {
        @Override
        public void onCountChanged(int newCount) {
            tvEmpty.setVisibility((newCount > 0) ? View.GONE : View.VISIBLE);
        }
    };

    public EventView(Context context) {
        super(context);
        init();
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.layout_subject_events, this);
        setCardBackgroundColor(Color.WHITE);
        setUseCompatPadding(true);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        tvEmpty = (TextView)findViewById(R.id.tvEmpty);

        // Vertical scrolling is turned off, so the list does not scroll inside the card.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        (findViewById(R.id.btMore)).setOnClickListener(listener);

        // Before API 21 the medium Roboto typeface is applied by hand.
        if(android.os.Build.VERSION.SDK_INT < 21) {
            ((TextView)findViewById(R.id.tvMore)).setTypeface(Fontutils.robotoMedium(getContext()));
            ((TextView)findViewById(R.id.tvHeader)).setTypeface(Fontutils.robotoMedium(getContext()));
        }
    }

    public void setAdapter(@NonNull AgendaListAdapter adapter){
        // The listener is set before the adapter is attached, so counts reported from then on
        // reach tvEmpty.
        adapter.setOnCountChangedListener(countListener);
        recyclerView.setAdapter(adapter);
    }

}

/*
 * Custom view that shows a list of grades, a colored circle, an empty-state label and a more
 * button, all inflated from one layout into this FrameLayout. The caller hands over a GradeAdapter
 * through setAdapter, which also wires the adapter's count callback to the empty label. Colors and
 * the button listener are set through the remaining setters.
 */
package zalbevik.android.gradehelper.subjects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.callbacks.CountListener;
import app.graphics.CircleDrawable;
import app.grades.overview.GradeAdapter;

import zalbevik.android.gradehelper.R;

public class GradesView extends FrameLayout {
    private ImageView colorView;
    private TextView emptyView;
    private View moreButton;
    private RecyclerView recyclerView;
    private MaterialCardView cardView;

    /**
     * Views are inflated and looked up here, so every setter below can be called right after
     * construction.
     */
    public GradesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_subject_grades, this);

        emptyView = findViewById(R.id.tvEmpty);
        moreButton = findViewById(R.id.btMore);
        recyclerView = findViewById(R.id.recyclerView);
        colorView = findViewById(R.id.ivColor);
        cardView = findViewById(R.id.card);

        // The anonymous subclass exists only to make canScrollVertically return false.
        recyclerView.setLayoutManager(
        new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * The count listener is attached before the adapter is set, then called once with the current
     * item count, so the empty label is right even if the adapter never reports a change; an empty
     * adapter shows the label at once.
     */
    public void setAdapter(GradeAdapter adapter) {
        adapter.setOnDataChanged(pageListener);
        recyclerView.setAdapter(adapter);
        pageListener.onCountChanged(adapter.getItemCount());
    }

    /**
     * Shows the empty label only when count is zero or negative and hides it otherwise.
     */
    final CountListener pageListener = new CountListener() {
        @Override
        public void onCountChanged(int count) {
            emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
    };

    public void setOnButtonClickListener(View.OnClickListener listener) {
        moreButton.setOnClickListener(listener);
    }

    public void setColor(int color) {
        colorView.setBackground(new CircleDrawable(color));
    }

    public void setCardBackgroundColor(int color) {
        cardView.setCardBackgroundColor(color);
    }
}

/*
 * Shows the grading systems from GradeScale as a list and marks the one whose identifier is stored
 * in preferences. Tapping a row opens a confirmation dialog. Confirming passes the row's
 * identifier to itemClickListener, which resolves it with GradeScale.fromIdentifier, saves it and
 * sets it as the application's grade helper. The listener then hands the identifier back to the
 * adapter, so the check mark moves to the new row. The preference key
 * "pref_grade_helper_identifier" is read in onCreate and written by the listener.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.Unit;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import app.settings.callbacks.PreferencesHelper;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.utilities.ThemeManager;

import java.util.ArrayList;

public class GradingSystemChooserActivity extends AppCompatActivity {

    private ListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, so the theme is set before the layout is inflated.
        ThemeManager.applyTheme(this);

        setContentView(R.layout.activity_grading_system_chooser);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // SETUP RECYCLERVIEW
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Vertical scrolling is switched off for this layout manager, so the RecyclerView never
        // scrolls its rows itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mListAdapter = new ListAdapter(itemClickListener);
        // Falls back to "system_10points_asc" when nothing is stored, so a row is checked on first
        // launch. This is set before the adapter is attached to the view.
        mListAdapter.setCurrentIdentifier(getPreferences().getString("pref_grade_helper_identifier", "system_10points_asc"));
        recyclerView.setAdapter(mListAdapter);

        // SETUP STATUS BAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            int color = ColorManager.Theme.getColorPrimaryDark(this);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }else {
            TextView title = (TextView) findViewById(R.id.tvTitle);
            title.setTypeface(FontUtils.INSTANCE.getMediumTypeface(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled here by finishing the activity and reporting true. Any other
        // item is passed to the superclass, which gives the result.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * An empty identifier, which is what a row without an "Identifier" entry yields, shows an
     * error toast. An identifier that fromIdentifier cannot resolve (it returns null) also shows
     * the toast, and nothing is changed. Otherwise the choice is saved asynchronously with
     * apply(), installed as the application-wide helper, and then the list is refreshed.
     */
    final OnItemClickListener<String> itemClickListener = new OnItemClickListener<String>() {
        @Override
        public void onItemClick(final String identifier) {
            if (identifier.isEmpty()) {
                Toast.makeText(GradingSystemChooserActivity.this, R.string.message_error, Toast.LENGTH_SHORT).show();
            } else {
                final GradeScale newHelper = GradeScale.fromIdentifier(identifier);
                if (newHelper == null) {
                    Toast.makeText(GradingSystemChooserActivity.this, R.string.message_error, Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = getPreferences().edit();
                    editor.putString("pref_grade_helper_identifier", identifier);
                    editor.apply();
                    MyApplication.Companion.setGradeHelper(newHelper);
                    mListAdapter.setCurrentIdentifier(identifier);
                }
            }
        }
    };

    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        final private OnItemClickListener<String> mItemClickListener;
        /**
         * While this is null, no row gets the checked icon.
         */
        private String mIdentifier = null;
        /**
         * Loaded once, when the adapter is built, with the enclosing activity as context. Each
         * Bundle supplies an "Identifier", a "Title" and a "Subtitle".
         */
        private ArrayList<Bundle> mContents = GradeScale.getAllSystemBundles(GradingSystemChooserActivity.this);

        ListAdapter(OnItemClickListener<String> itemClickListener) {
            mItemClickListener = itemClickListener;
        }

        void setCurrentIdentifier(String identifier) {
            mIdentifier = identifier;
            // Rebinds every row, so the old row loses its check mark and the new row gets it.
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvSubtitle;
            ImageView ivCheck;
            View vDivider;
            public ViewHolder(View v) {
                super(v);
                tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
                ivCheck = (ImageView) v.findViewById(R.id.ivCheck);
                vDivider = v.findViewById(R.id.vDivider);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_grading_system, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final Bundle item = mContents.get(position);
            final String identifier = item.getString("Identifier", "");
            holder.tvTitle.setText(item.getString("Title", ""));
            holder.tvSubtitle.setText(item.getString("Subtitle", ""));
            // The row is checked only when its identifier equals the current one; every other row
            // is given the empty-circle icon.
            if (mIdentifier != null && mIdentifier.equals(identifier)) {
                holder.ivCheck.setImageResource(R.drawable.ic_checkbox_marked_circle_grey600_24dp);
            } else {
                holder.ivCheck.setImageResource(R.drawable.ic_checkbox_blank_circle_outline_grey600);
            }
            // The divider is hidden on the last row only. For example, with 4 systems, position 3
            // gives 3 + 1 >= 4, so its divider is INVISIBLE.
            holder.vDivider.setVisibility((position + 1) >= mContents.size() ? View.INVISIBLE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The selection is applied only after the user confirms. Cancelling does
                        // nothing.
                        new MaterialDialog(GradingSystemChooserActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                                .title(R.string.grading_systems_dialog_chooser_title, null)
                                .message(R.string.grading_systems_dialog_chooser_content, null, null)
                                .negativeButton(R.string.label_cancel, null, null)
                                .positiveButton(R.string.label_select, null, dialog -> {
                                        mItemClickListener.onItemClick(item.getString("Identifier", ""));
                                        // The dialog's click callback is a Kotlin function that
                                        // returns Unit, so this Java lambda has to return
                                        // Unit.INSTANCE.
                                        return Unit.INSTANCE;
                                })
                                .show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 if mContents is null, instead of throwing.
            return (mContents != null ? mContents.size() : 0);
        }
    }

    /**
     * The same preferences store is read in onCreate and written in itemClickListener, so the two
     * stay consistent.
     */
    private SharedPreferences getPreferences() {
        return PreferencesHelper.getPreferences(this);
    }
}

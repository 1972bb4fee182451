/*
 * Bottom-sheet dialog that lists the actions available for one Item and reports the tapped action
 * through ActionCallback. init builds the inner adapter inside every constructor, so setItem and
 * setActionCallback can be called before show; onCreate later attaches that adapter to the
 * RecyclerView from the layout. setItem rebuilds the rows from the item's type, its finished and
 * archived state, and flag 1. Each row click dismisses the dialog and then calls back with the
 * item and the row's Action. show forces the sheet fully expanded once it is on screen.
 */
package zalbevik.android.gradehelper.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;

import java.util.ArrayList;

public class AgendaBottomSheetDialog extends BottomSheetDialog {

    /**
     * Created in init, this adapter keeps the item and callback until onCreate hands it to the
     * RecyclerView.
     */
    private BottomSheetAdapter mListAdapter;

    public AgendaBottomSheetDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AgendaBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        init(context);
    }

    protected AgendaBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(@NonNull Context context) {
        // The owner activity is recorded only when the context is an Activity; other contexts
        // leave it unset.
        if (context instanceof Activity) setOwnerActivity((Activity) context);
        mListAdapter = new BottomSheetAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_homework_bottom_sheet);
        final Window window = getWindow();
        if (window != null) {
            // Stretches the dialog window to fill the screen in both directions.
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Null-checked because findViewById returns null if the layout lacks the id; in that case
        // no rows are shown.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mListAdapter);
        }
    }


    @Override
    public void show() {
        super.show();

        // The Material bottom-sheet container is looked up only after super.show, when it exists.
        // Expanding is posted to the view's queue, so it runs on a later pass of the main thread
        // rather than inside show.
        final View view = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(view).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    /**
     * Receives the item given to setItem and the Action of the tapped row; the dialog has already
     * been dismissed when it is called.
     */
    public interface ActionCallback {
        void onActionChosen(Item item, Action action);
    }

    /**
     * Replaces the rows and refreshes the list at once.
     */
    public void setItem(Item item) {
        if (mListAdapter != null) {
            mListAdapter.setItem(item, true);
        }
    }

    public void setActionCallback(ActionCallback callback) {
        if (mListAdapter != null) {
            mListAdapter.setActionCallback(callback);
        }
    }

    /**
     * DONE and ARCHIVE are each used for both directions of their toggle; the row label shows the
     * direction, but the Action value does not carry it.
     */
    public enum Action {
        DONE,
        EDIT,
        ARCHIVE,
        DELETE,
        SHARE
    }

    /**
     * Holds the current item, the row list built from it, and the callback. Rows are rebuilt on
     * each setItem call.
     */
    private class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ViewHolder> {

        private Item mItem;
        private ArrayList<ListItem> mContents;
        private ActionCallback mActionCallback;
        private final Context mContext;

        BottomSheetAdapter(Context context) {
            mContext = context;
        }

        void setActionCallback(ActionCallback callback) {
            mActionCallback = callback;
        }

        /**
         * Rows are added in a fixed order: DONE for homework only, EDIT unless fromService,
         * ARCHIVE, DELETE unless fromService, then SHARE. For example, an unfinished, unarchived
         * Homework with flag 1 gets three rows: completed, archive and share. A non-service,
         * archived Reminder gets edit, unarchive, delete and share.
         */
        void setItem(@NonNull Item item, boolean refresh) {
            mItem = item;
            mContents = new ArrayList<>();

            // Flag 1 marks items coming from a service; those cannot be edited or deleted
            final boolean fromService = mItem.hasFlag(1);
            if (item instanceof Homework) {
                // A finished homework offers marking it not completed instead, with a red close
                // icon; both rows use Action.DONE.
                if (((Homework) item).getFinished() != null) {
                    mContents.add(new ListItem(R.string.label_not_completed, R.drawable.ic_close_red, Action.DONE));
                } else {
                    mContents.add(new ListItem(R.string.label_completed, R.drawable.ic_check_primary_24dp, Action.DONE));
                }
            }

            if (!fromService) {
                mContents.add(new ListItem(R.string.label_edit, R.drawable.ic_pencil_grey600_24dp, Action.EDIT));
            }

            // Only these three types are checked for an archived state; any other Item subtype
            // always gets the archive label.
            if ((item instanceof Homework && ((Homework) item).getArchived()) ||
                    (item instanceof Exam && ((Exam) item).getArchived()) ||
                    (item instanceof Reminder && ((Reminder) item).getArchived())) {
                mContents.add(new ListItem(R.string.label_unarchive, R.drawable.ic_archive_grey600_24dp, Action.ARCHIVE));
            } else {
                mContents.add(new ListItem(R.string.label_archive, R.drawable.ic_archive_grey600_24dp, Action.ARCHIVE));
            }

            if (!fromService) {
                mContents.add(new ListItem(R.string.label_delete, R.drawable.ic_delete_grey600_24dp, Action.DELETE));
            }

            mContents.add(new ListItem(R.string.label_share, R.drawable.ic_share_variant_grey600_24dp, Action.SHARE));

            if (refresh) notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with the parent for layout params but not attached, because RecyclerView
            // attaches rows itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lr_bottom_sheet, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            final ListItem li = mContents.get(position);
            holder.tvTitle.setText(li.getTitle());
            holder.ivIcon.setImageResource(li.getResource());
            // The listener captures this row's ListItem, while mItem is read when the click
            // happens. dismiss is called before the callback.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mActionCallback != null) {
                        mActionCallback.onActionChosen(mItem, li.getAction());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until setItem first builds the list, so the sheet shows no rows instead of
            // failing.
            return mContents != null ? mContents.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivIcon;
            public TextView tvTitle;

            public ViewHolder(View itemView) {
                super(itemView);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            }
        }

        /**
         * The title string is resolved once at construction through the adapter's context.
         */
        private class ListItem {
            private String mTitle;
            private int mResource;
            private Action mAction;

            ListItem(int titleRes, int resource, Action action) {
                mTitle = mContext.getResources().getString(titleRes);
                mResource = resource;
                mAction = action;
            }

            public String getTitle() {
                return mTitle;
            }

            public int getResource() {
                return mResource;
            }

            public Action getAction() {
                return mAction;
            }
        }

    }
}

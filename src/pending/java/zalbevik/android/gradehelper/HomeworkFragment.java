/*
 * Shows one agenda list of homework, exams or reminders in a RecyclerView, narrowed by a
 * date-range spinner whose choice is stored per item type in shared preferences. newInstance puts
 * the service, item type, filter and parent AgendaFragment straight into fields, and onCreate
 * builds the HomeworkListAdapter from them, so setFilter works only after onCreate. Tapping an
 * item opens a bottom sheet. The chosen action, like a spinner change made by the user, first
 * passes through MainActivity.requestAd when hosted there and then runs. Actions write through
 * either the default local database helper or the service's own database and then reload the
 * adapter, while pull-to-refresh and scroll hide/show events go to the parent fragment.
 */
package zalbevik.android.gradehelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.adapters.HomeworkListAdapter;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.AgendaBottomSheetDialog;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.share.ShareManager;
import zalbevik.android.gradehelper.utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.Fontutils;
import zalbevik.android.gradehelper.utilities.listeners.HidingScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class HomeworkFragment extends Fragment {

    /**
     * Null when no service is connected; pull-to-refresh is then disabled and every action uses
     * the default local database.
     */
    private Service mService;
    /**
     * Item type shown; null uses the homework preference key, keeps the layout's default
     * empty-state text and adds no top padding.
     */
    private Item.ItemType mSelection;
    private HomeworkListAdapter mAdapter;

    /**
     * Set by the spinner's touch listener so onItemSelected can tell a user pick from programmatic
     * setSelection calls such as the one in onResume.
     */
    private boolean userSelect;
    private AppCompatSpinner mSpinner;
    /**
     * Spinner index 0 to 6, mapped to a DatabaseHelper.Selection by applySelection; it defaults to
     * 3 (next 7 days).
     */
    private int mSpinnerSelection;
    private SwipeRefreshLayout mSwipeLayout;
    private View vEmpty;
    /**
     * Parent agenda fragment, may be null; it receives refresh and scroll events and reports
     * whether a sync is running.
     */
    private AgendaFragment mCallback;
    private AgendaFragment.Filter mFilter;

    /**
     * Attached only when mCallback is non-null, so a swipe always has a parent to ask for a
     * service sync.
     */
    final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mCallback != null)
                mCallback.syncService(true);
        }
    };
    final View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            userSelect = true;
            // Returning false leaves the touch to the spinner, so it still opens its dropdown.
            return false;
        }
    };
    final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
            if (userSelect) {
                Activity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).requestAd(new OnPostExecuteListener<Object>() {
                        @Override
                        public void post(Object response) {
                            performSpinnerItemSelection(position);
                        }
                    });
                } else {
                    performSpinnerItemSelection(position);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    final OnCountChangedListener countChangedListener = new OnCountChangedListener() {
        @Override
        public void onCountChanged(int count) {
            // The empty view shows only when the adapter reports zero items; the null check covers
            // counts that arrive before onCreateView.
            if (vEmpty != null) vEmpty.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
    };
    /**
     * Same gate as the spinner: the action runs only once requestAd calls back, or at once when
     * the host is not MainActivity.
     */
    final AgendaBottomSheetDialog.ActionCallback eventCallback = new AgendaBottomSheetDialog.ActionCallback() {
        @Override
        public void onActionChosen(final Item item, final AgendaBottomSheetDialog.Action action) {
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).requestAd(new OnPostExecuteListener<Object>() {
                    @Override
                    public void post(Object response) {
                        performAction(item, action);
                    }
                });
            } else {
                performAction(item, action);
            }
        }
    };

    /**
     * Values are assigned to fields rather than an arguments Bundle, so they exist only on this
     * instance and must be set before onCreate reads them.
     */
    public static HomeworkFragment newInstance(@Nullable Service service, Item.ItemType selection, AgendaFragment.Filter filter, @Nullable AgendaFragment callback) {

        HomeworkFragment frag = new HomeworkFragment();
        frag.mService = service;
        frag.mSelection = selection;
        frag.mCallback = callback;
        frag.mFilter = filter;

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userSelect = false;
        // Preferences file named after MainActivity's simple class name;
        // performSpinnerItemSelection writes to the same file.
        SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);

        // Item clicks open a bottom sheet whose chosen action comes back through eventCallback;
        // count changes toggle the empty view.
        mAdapter = new HomeworkListAdapter(getActivity(), mService, mSelection, mCallback, mFilter, new OnItemClickListener<Item>() {
            @Override
            public void onItemClick(Item item) {
                AgendaBottomSheetDialog dialog = new AgendaBottomSheetDialog(getActivity());
                dialog.setItem(item);
                dialog.setActionCallback(eventCallback);
                dialog.show();
            }
        }, countChangedListener);

        // Instantiate spinner selection
        if (mSelection == null || mSelection == Item.ItemType.HOMEWORK) {
            // Each item type keeps its own stored index; with nothing stored it falls back to 3,
            // which applySelection maps to NEXT_7_DAYS.
            mSpinnerSelection = prefs.getInt("pref_homework_selection", 3);
        } else if (mSelection == Item.ItemType.EXAM) {
            mSpinnerSelection = prefs.getInt("pref_tests_selection", 3);
        } else if (mSelection == Item.ItemType.REMINDER) {
            mSpinnerSelection = prefs.getInt("pref_events_selection", 3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_homework, container, false);

        vEmpty = v.findViewById(R.id.vEmpty);
        mSpinner = (AppCompatSpinner) v.findViewById(R.id.spSelection);
        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeLayout);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        TextView tvEmpty = (TextView) v.findViewById(R.id.tvEmpty);
        ImageView ivEmpty = (ImageView) v.findViewById(R.id.ivEmpty);

        // The order of these entries must match the position-to-Selection cases in applySelection.
        List<String> itemList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.homework_spinner_array)));
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, itemList);
        mSpinner.setOnItemSelectedListener(spinnerListener);
        mSpinner.setOnTouchListener(spinnerTouchListener);
        mSpinner.setAdapter(adapter);

        // Kept hidden until the adapter reports a count of zero.
        vEmpty.setVisibility(View.GONE);
        mSwipeLayout.setColorSchemeColors(ColorManager.Theme.getColorPrimary(getActivity()));
        // Pull-to-refresh is allowed only when there is a service to sync.
        mSwipeLayout.setEnabled(mService != null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                if (mCallback != null)
                    mCallback.hideViews();
            }

            @Override
            public void onShow() {
                if (mCallback != null)
                    mCallback.showViews();
            }
        });

        // With a fixed item type the list, empty view and refresh indicator are all pushed down by
        // the tab layout height.
        if (mSelection != null) {
            int top = getResources().getDimensionPixelSize(R.dimen.agenda_tab_layout_height);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), top, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vEmpty.getLayoutParams();
            params.setMargins(0, top, 0, 0);

            // The added offset is top divided by density, e.g. 144 px at density 3.0 adds 48 to
            // both the start and end offsets.
            int offset = (int) (top / getResources().getDisplayMetrics().density);
            mSwipeLayout.setProgressViewOffset(
                    false,
                    mSwipeLayout.getProgressViewStartOffset() + offset,
                    mSwipeLayout.getProgressViewEndOffset() + offset);

            switch (mSelection) {
                case HOMEWORK:
                    tvEmpty.setText(R.string.homework_no_homework);
                    ivEmpty.setImageResource(R.drawable.ic_book_open_page_variant_grey400);
                    break;
                case EXAM:
                    tvEmpty.setText(R.string.test_no_exams);
                    ivEmpty.setImageResource(R.drawable.ic_clipboard_text_grey400);
                    break;
                case REMINDER:
                    tvEmpty.setText(R.string.event_no_events);
                    ivEmpty.setImageResource(R.drawable.ic_bell_grey400);
                    break;
            }
        }

        if (mCallback != null) {
            // Shows the refresh indicator again if a sync is already running when the view is
            // rebuilt.
            mSwipeLayout.setRefreshing(mCallback.isSyncing());
            mSwipeLayout.setOnRefreshListener(refreshListener);
        }

        // Below Lollipop the medium Roboto typeface is set explicitly through Fontutils.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tvEmpty.setTypeface(Fontutils.robotoMedium(getActivity()));
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The spinner moves only when the stored index maps to a Selection and the adapter exists.
        // The setSelection call fires onItemSelected, but userSelect is false, so nothing is saved
        // again and no ad is requested.
        boolean success = applySelection(mSpinnerSelection);
        if (success) mSpinner.setSelection(mSpinnerSelection);
    }

    /**
     * mAdapter is created in onCreate, so this must not be called before it.
     */
    public void setFilter(AgendaFragment.Filter filter) {
        mAdapter.setFilter(filter);
    }

    /**
     * mSwipeLayout is assigned in onCreateView, so the view must exist first.
     */
    public void setSyncing(boolean syncing) {
        mSwipeLayout.setRefreshing(syncing);
    }

    /**
     * Reloads the list after a sync; does nothing before onCreate has built the adapter.
     */
    public void postSync() {
        if (mAdapter != null) {
            mAdapter.setup(true);
        }
    }

    /**
     * Draws the closed spinner with white text at half height and each dropdown row at full
     * height.
     */
    private class SpinnerAdapter extends ArrayAdapter<String> {

        private Context mContext;
        private List<String> mItemList;
        private final int mHeight;

        public SpinnerAdapter(Context context, int resource, List<String> itemList) {
            super(context, resource, itemList);

            mContext = context;
            mItemList = itemList;
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // 48 dp converted to pixels, e.g. 144 px at density 3.0; the closed view uses half of
            // that.
            mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call inflates a new row.
            View v = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent, false);
            TextView tvTitle = (TextView) v.findViewById(android.R.id.text1);
            tvTitle.setHeight(mHeight / 2);
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setText(mItemList.get(position));

            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent, false);
            TextView tvTitle = (TextView) v.findViewById(android.R.id.text1);
            tvTitle.setHeight(mHeight);
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            tvTitle.setText(mItemList.get(position));

            return v;
        }

    }

    /**
     * Returns false and changes nothing when the adapter is missing or the position is outside 0
     * to 6. Otherwise it stores the position and passes the matching range to the adapter.
     */
    public boolean applySelection(int position) {
        boolean applied = false;

        if (mAdapter != null) {
            DatabaseHelper.Selection selection = null;
            switch (position) {
                case 0: //YESTERDAY
                    selection = DatabaseHelper.Selection.YESTERDAY;
                    break;
                case 1: //TODAY
                    selection = DatabaseHelper.Selection.TODAY;
                    break;
                case 2: //TOMORROW
                    selection = DatabaseHelper.Selection.TOMORROW;
                    break;
                case 3: //NEXT_7_DAYS
                    selection = DatabaseHelper.Selection.NEXT_7_DAYS;
                    break;
                case 4: //THIS_MONTH
                    selection = DatabaseHelper.Selection.THIS_MONTH;
                    break;
                case 5: //NEXT_MONTH
                    selection = DatabaseHelper.Selection.NEXT_MONTH;
                    break;
                case 6: //ALL
                    selection = DatabaseHelper.Selection.ALL;
                    break;
            }

            if (selection != null) {
                mSpinnerSelection = position;
                mAdapter.setSelection(selection);
                applied = true;
            }
        }

        return applied;
    }

    private void performSpinnerItemSelection(int position) {
        // Cleared first so later programmatic selections are not taken as user picks.
        userSelect = false;
        applySelection(position);

        SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null type shares the homework key, as in onCreate.
        if (mSelection == null || mSelection == Item.ItemType.HOMEWORK)
            editor.putInt("pref_homework_selection", position);
        else if (mSelection == Item.ItemType.EXAM)
            editor.putInt("pref_tests_selection", position);
        else if (mSelection == Item.ItemType.REMINDER)
            editor.putInt("pref_events_selection", position);
        // apply writes the preference in the background.
        editor.apply();
    }

    private void performAction(final Item item, final AgendaBottomSheetDialog.Action action) {
        // Flag 1 marks items coming from a connected service
        boolean fromService = item.hasFlag(1);
        final DatabaseHelper helper;

        // Items without flag 1, or any item when no service is connected, use the default local
        // helper; service items use the service's own database.
        if (mService == null || !fromService) {
            helper = DatabaseManager.getDefaultHelper(getActivity());
        } else {
            helper = mService.getDatabase();
        }

        boolean needsRefresh = false;
        // needsRefresh records whether the list must be reloaded right after the switch.
        switch (action) {
            case DONE:
                // Set task done
                if (item instanceof Homework) {
                    // A non-null finish date means done, so the call toggles: a done item gets
                    // false and a null date, an open item gets true and the current time.
                    Date finished = ((Homework) item).getFinished();
                    boolean done = (finished != null);
                    helper.setHomeworkDone(((Homework) item).getId(), !done, !done ? new Date() : null);
                    needsRefresh = true;
                } else {
                    Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case EDIT:
                // Launch Edit Activity if item doesn't come from a connected service
                if (!fromService) {
                    Intent intent = new Intent(getActivity(), EditActivity.class);
                    Bundle bundle = item.toBundle();
                    if (item instanceof Homework) {
                        // T1 tells EditActivity which kind of item the bundle holds.
                        bundle.putString("T1", "Homework");
                    } else if (item instanceof Exam) {
                        bundle.putString("T1", "Test");
                    } else if (item instanceof Reminder) {
                        bundle.putString("T1", "Event");
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case ARCHIVE:
                // Archive/Unarchive item
                if (item instanceof Homework) {
                    // Each branch flips the item's current archived state.
                    helper.archiveHomework(((Homework) item).getId(), !((Homework) item).getArchived());
                    needsRefresh = true;
                } else if (item instanceof Exam) {
                    helper.archiveTest(((Exam) item).getId(), !((Exam) item).getArchived());
                    needsRefresh = true;
                } else if (item instanceof Reminder) {
                    helper.archiveEvent(((Reminder) item).getId(), !((Reminder) item).getArchived());
                    needsRefresh = true;
                } else {
                    Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case DELETE:
                // Delete item if it doesn't come from a connected service (after asking for confirmation)
                if (!fromService) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                            .title(R.string.homework_delete_dialog_title)
                            .positiveText(R.string.label_confirm)
                            .negativeText(R.string.label_cancel);
                    if (item instanceof Homework) {
                        final int id = ((Homework) item).getId();
                        final DatabaseHelper deleteHelper = helper;
                        builder.content(R.string.homework_delete_dialog_content)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        deleteHelper.deleteHomework(id);
                                        // Deletion and reload happen only when the user confirms,
                                        // so needsRefresh stays false for this case.
                                        mAdapter.setup(true);
                                    }
                                });
                    } else if (item instanceof Exam) {
                        final int id = ((Exam) item).getId();
                        final DatabaseHelper deleteHelper = helper;
                        builder.content(R.string.test_delete_dialog_content)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        deleteHelper.deleteTest(id);
                                        mAdapter.setup(true);
                                    }
                                });
                    } else if (item instanceof Reminder) {
                        final int id = ((Reminder) item).getId();
                        final DatabaseHelper deleteHelper = helper;
                        builder.content(R.string.event_delete_dialog_content)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        deleteHelper.deleteEvent(id);
                                        mAdapter.setup(true);
                                    }
                                });
                    }
                    // For an item of none of the three types the dialog is shown with no content
                    // and no positive-button handler.
                    builder.show();
                }
                break;
            case SHARE:
                // Share item
                ArrayList<Item> items = new ArrayList<>();
                items.add(item);
                ShareManager.shareItems(items, getActivity());
                break;
        }
        // DONE and ARCHIVE change the database right away, so the list is reloaded here.
        if (needsRefresh) {
            mAdapter.setup(true);
        }
    }

}

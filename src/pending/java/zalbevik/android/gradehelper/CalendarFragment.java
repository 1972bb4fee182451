/*
 * Shows a month calendar above a list of the selected day's homework, exams, reminders and
 * timetable entries. The data comes from a local database, and from a service database merged in
 * when sync is on and a service is enabled. onCreate picks the databases and builds the adapter.
 * onResume opens and locks both databases and calls refresh, which reloads the timetable, colors
 * and items before pointing the adapter at the selected date; onPause unlocks them again. The
 * fragment is also the adapter's Callback, handing it the cached databases, entries and colors.
 * Clicks open an info screen or timetable dialog, and the options sheet shares, edits, deletes,
 * marks done or archives items.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.adapters.CalendarListAdapter;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.database.models.ItemsMap;
import zalbevik.android.gradehelper.dialogs.AgendaBottomSheetDialog;
import zalbevik.android.gradehelper.dialogs.TimetableDialog;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.share.ShareManager;
import zalbevik.android.gradehelper.timetable.TimetableUtils;
import zalbevik.android.gradehelper.utilities.Fontutils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.views.calendarview.CalendarView;
import zalbevik.android.gradehelper.views.calendarview.Interfaces.OnDateChangedListener;
import zalbevik.android.gradehelper.views.calendarview.Interfaces.OnMonthChangedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CalendarFragment extends Fragment implements OnMonthChangedListener, OnDateChangedListener, CalendarListAdapter.Callback {

    private CalendarListAdapter mAdapter;
    private CalendarView mCalendarView;
    private ActionBar actionBar;
    private DateFormat mMonthFormat;
    /**
     * Item types left out whenever an items map is read; onCreate adds only ATTENDANCE.
     */
    private ArrayList<Item.ItemType> mExceptions;

    /**
     * Cleared and refilled in place by updateTimetable; getEntries hands the adapter this same
     * list object rather than a copy.
     */
    private ArrayList<TimetableEntry> mEntries;

    private View vEmpty;

    /**
     * mServiceHelper stays null when sync is off or no service is enabled, so the code that uses
     * it checks for null first.
     */
    private DatabaseHelper mLocalHelper, mServiceHelper;
    /**
     * Filled by updateColors; getColors substitutes an empty Bundle while this is still null.
     */
    private Bundle mColors;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mEntries = new ArrayList<>();
        mLocalHelper = DatabaseManager.getDefaultHelper(getActivity());
        // Month-and-year pattern used for the action bar title; onMonthChanged fixes its
        // capitalization afterwards.
        mMonthFormat = new SimpleDateFormat("MMMM yyyy", MyApplication.getLocale(getActivity()));
        mExceptions = new ArrayList<>();
        mExceptions.add(Item.ItemType.ATTENDANCE);

        // The preferences file is named after MainActivity's simple class name, and sync counts as
        // enabled when the key has never been stored.
        SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        Service service = null;
        if(prefs.getBoolean("pref_sync_enabled", true)) {
            service = Service.getServiceEnabled(getActivity());
            if (service != null) {
                mServiceHelper = service.getDatabase();
            }
        }

        // service may be null here, and this fragment is passed as the adapter's Callback, so the
        // adapter reads databases, entries and colors through the methods at the end of the class.
        mAdapter = new CalendarListAdapter(getActivity(), service, null, false, this);
        mAdapter.setOnItemClickListener(itemClickListener);
        mAdapter.setOnItemOptionsListener(optionsClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calendar, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mCalendarView = (CalendarView) v.findViewById(R.id.calendarView);
        vEmpty = v.findViewById(R.id.vEmpty);

        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        mCalendarView.setOnDateChangedListener(this);
        mCalendarView.setOnMonthChangedListener(this);
        // Called by hand so the title shows the starting month before any month-change event
        // arrives; actionBar must already be set above, or the title is skipped.
        onMonthChanged(mCalendarView.getDateSelected());
        // Starts hidden; onItemCountChanged shows it once the adapter reports zero items.
        vEmpty.setVisibility(View.GONE);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);

        // Below API 21 the empty-state text gets its Roboto Medium typeface set in code.
        if(Build.VERSION.SDK_INT < 21) {
            ((TextView) v.findViewById(R.id.tvEmpty)).setTypeface(Fontutils.robotoMedium(getActivity()));
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each open-and-lock here is paired with an unlockDatabase(true) in onPause, and the
        // service database only when its helper exists.
        mLocalHelper.openDatabase();
        mLocalHelper.lockDatabase();
        if(mServiceHelper != null) {
            mServiceHelper.openDatabase();
            mServiceHelper.lockDatabase();
        }
        // Reloading on every resume makes changes made in activities started from this fragment
        // appear on return.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocalHelper.unlockDatabase(true);
        if(mServiceHelper != null) {
            mServiceHelper.unlockDatabase(true);
        }
    }

    /**
     * Entries and colors are reloaded before the adapter gets the date and updates, so that update
     * reads current data through getEntries and getColors.
     */
    private void refresh() {
        updateTimetable();
        updateColors();
        updateItems();
        mAdapter.setDate(mCalendarView.getDateSelected(), false);
        mAdapter.update();
    }

    /**
     * The local map is read first; when a service database exists its map is merged into it, and
     * the calendar view receives the combined map.
     */
    private void updateItems() {
        ItemsMap map = mLocalHelper.getItemsMap(mExceptions);
        if(mServiceHelper != null) {
            map.merge(mServiceHelper.getItemsMap(mExceptions));
        }
        mCalendarView.setItemsMap(map);
    }

    private void updateTimetable() {
        // Clearing first means a missing table or a failed read leaves the list empty rather than
        // holding the previous table's entries.
        mEntries.clear();

        Bundle table = TimetableUtils.getTable(getActivity(), getLocalDatabase());
        // With no timetable chosen the user is asked to pick one, and the selection callback runs
        // this method again; meanwhile the adapter is updated with the empty list.
        if(table == null) {
            TimetableUtils.requestSelection(getActivity(), getLocalDatabase(), new TimetableUtils.Callback() {
                @Override
                public void onSelection(String identifier) {
                    updateTimetable();
                }
            });
            mAdapter.update();
        } else {
            // An absent identifier reads as "", entries come back ordered by start time ascending,
            // and any exception is swallowed, leaving the list empty.
            try {
                String identifier = table.getString("identifier", "");
                ArrayList<TimetableEntry> list = getLocalDatabase().getTimetableRegisters(identifier, "start asc");
                mEntries.addAll(list);
            } catch (Exception ignored) {}
        }
    }

    private void updateColors() {
        // Falls back to an empty Bundle when there is no local helper.
        mColors = mLocalHelper != null ? mLocalHelper.getSubjectColors() : new Bundle();
    }

    /**
     * Inside MainActivity the info screen opens only after requestAd calls back; in any other
     * activity it opens at once.
     */
    private void postItemClick(@NonNull final Item item, @Nullable final String subject) {
        Activity activity = getActivity();
        if(activity instanceof MainActivity) {
            ((MainActivity) activity).requestAd(new OnPostExecuteListener<Object>() {
                @Override
                public void post(Object response) {
                    startItemInfoActivity(item, subject);
                }
            });
        } else {
            startItemInfoActivity(item, subject);
        }
    }

    /**
     * Deletions chosen in the dialog come back through entryCallback.
     */
    private void postEntryClick(@NonNull TimetableEntry entry) {
        TimetableDialog.createInstance(getActivity(), entry, null, entryCallback).show();
    }

    /**
     * Homework and Exam take their color from the subject looked up by name in the local database,
     * passing Color.DKGRAY to getColor. Reminders use their own color with the same argument. Any
     * other type leaves extras null and shows an error toast.
     */
    private void startItemInfoActivity(@NonNull Item item, @Nullable String subject) {
        Bundle extras = null;
        if(item instanceof Homework || item instanceof Exam) {
            extras = item.toBundle();
            if(mLocalHelper != null) {
                Subject res = mLocalHelper.getSubject(subject);
                if(res != null) {
                    extras.putInt("item_info_activity_color_key", res.getColor(Color.DKGRAY));
                }
            }
        } else if(item instanceof Reminder) {
            extras = item.toBundle();
            extras.putInt("item_info_activity_color_key", ((Reminder) item).getColor(Color.DKGRAY));
        }

        if(extras != null) {
            Intent i = new Intent(getActivity(), ItemInfoActivity.class);
            // Flag 1 marks items that come from the sync service
            extras.putBoolean("item_info_activity_from_service_key", item.hasFlag(1));
            i.putExtras(extras);
            getActivity().startActivity(i);
        } else {
            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches by type: Homework and Exam pass their subject, Reminder passes null,
     * TimetableEntry opens the timetable dialog; other types are ignored and null shows an error.
     */
    private final OnItemClickListener<Item> itemClickListener = new OnItemClickListener<Item>() {
        @Override
        public void onItemClick(Item item) {
            if(item == null) {
                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
            } else {
                if(item instanceof Homework) {
                    postItemClick(item, ((Homework) item).getSubject());
                } else if(item instanceof Exam) {
                    postItemClick(item, ((Exam) item).getSubject());
                } else if(item instanceof Reminder) {
                    postItemClick(item, null);
                } else if(item instanceof TimetableEntry) {
                    postEntryClick((TimetableEntry) item);
                }
            }
        }
    };

    /**
     * Opens the action sheet for a non-null item; the chosen action arrives in eventCallback.
     */
    private final OnItemClickListener<Item> optionsClickListener = new OnItemClickListener<Item>() {
        @Override
        public void onItemClick(Item item) {
            if(item != null) {
                AgendaBottomSheetDialog dialog = new AgendaBottomSheetDialog(getActivity());
                dialog.setItem(item);
                dialog.setActionCallback(eventCallback);
                dialog.show();
            }
        }
    };

    /**
     * Deletes the entry with that id from the current timetable. A failed delete is swallowed, but
     * the list is still reloaded and the adapter updated; nothing happens when no table is chosen.
     */
    final TimetableDialog.Listener entryCallback = new TimetableDialog.Listener() {
        @Override
        public void onDeleteClicked(int id) {
            DatabaseHelper helper = getLocalDatabase();
            if(helper != null) {
                Bundle table = TimetableUtils.getTable(getActivity(), helper);
                if(table != null) {
                    try {
                        helper.deleteTimetableRegister(table.getString("identifier", ""), id);
                    } catch (Exception ignored) {}
                    updateTimetable();
                    mAdapter.update();
                }
            }
        }
    };

    final AgendaBottomSheetDialog.ActionCallback eventCallback = new AgendaBottomSheetDialog.ActionCallback() {
        @Override
        public void onActionChosen(Item item, AgendaBottomSheetDialog.Action action) {
            // Flag 1 picks the service database, otherwise the local one; a null helper, such as a
            // service item with sync disabled, ends in an error toast.
            boolean fromService = item.hasFlag(1), needsRefresh = false;
            DatabaseHelper helper = item.hasFlag(1) ? getServiceDatabase() : getLocalDatabase();
            if(helper == null) {
                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
            } else {
                switch (action) {
                    case SHARE:
                        // Sharing goes through the same list-based call used for several items,
                        // with a one-item list.
                        ArrayList<Item> items = new ArrayList<>();
                        items.add(item);
                        ShareManager.shareItems(items, getActivity());
                        break;
                    case EDIT:
                        // Only local items can be edited; for service items this case does
                        // nothing.
                        if (!fromService) {
                            Intent intent = new Intent(getActivity(), EditActivity.class);
                            Bundle extras = item.toBundle();
                            if(item instanceof Homework) {
                                // "T1" tells EditActivity which kind of record it receives:
                                // "Homework", "Test" or "Event".
                                extras.putString("T1", "Homework");
                            } else if(item instanceof Exam) {
                                extras.putString("T1", "Test");
                            } else if(item instanceof Reminder) {
                                extras.putString("T1", "Event");
                            }
                            intent.putExtras(extras);
                            startActivity(intent);
                        }
                        break;
                    case DELETE:
                        if (!fromService) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                                    .title(R.string.homework_delete_dialog_title)
                                    .positiveText(R.string.label_confirm)
                                    .negativeText(R.string.label_cancel);
                            // The delete call and message depend on the type, and the delete runs
                            // only when the user confirms. helper is copied to a final local so
                            // the anonymous callback can capture it.
                            if (item instanceof Homework) {
                                final int id = ((Homework) item).getId();
                                final DatabaseHelper helper1 = helper;
                                builder
                                        .content(R.string.homework_delete_dialog_content)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                helper1.deleteHomework(id);
                                                // The items map is reloaded and the adapter updated
                                                // inside the confirmation, because needsRefresh is
                                                // checked before the user answers.
                                                updateItems();
                                                mAdapter.update();
                                            }
                                        });
                            } else if (item instanceof Exam) {
                                final int id = ((Exam) item).getId();
                                final DatabaseHelper helper1 = helper;
                                builder
                                        .content(R.string.test_delete_dialog_content)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                helper1.deleteTest(id);
                                                updateItems();
                                                mAdapter.update();
                                            }
                                        });
                            } else if (item instanceof Reminder) {
                                final int id = ((Reminder) item).getId();
                                final DatabaseHelper helper1 = helper;
                                builder
                                        .content(R.string.event_delete_dialog_content)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                helper1.deleteEvent(id);
                                                updateItems();
                                                mAdapter.update();
                                            }
                                        });
                            }
                            builder.show();
                        }
                        break;
                    case DONE:
                        // Toggles completion: a homework with a finished date is unmarked with a
                        // null date, one without is marked done with the current time.
                        if (item instanceof Homework) {
                            Date finished = ((Homework) item).getFinished();
                            boolean done = finished != null;
                            helper.setHomeworkDone(((Homework) item).getId(), !done, !done ? new Date() : null);
                            needsRefresh = true;
                        } else {
                            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case ARCHIVE:
                        if (item instanceof Homework) {
                            // Each branch writes the inverse of the item's current archived flag,
                            // so a second archive call restores it.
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
                }
                // Only DONE and ARCHIVE set this; share, edit and delete need no reload here.
                if(needsRefresh) {
                    updateItems();
                    mAdapter.update();
                }
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.calendar_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_indicators:
                // The check state is flipped first and the new state is then passed to the
                // calendar view.
                item.setChecked(!item.isChecked());
                mCalendarView.setIndicatorsEnabled(item.isChecked());
                break;
            case R.id.action_today:
                mCalendarView.reset();
                break;
            default:
                // Unknown menu ids go to the superclass, whose return value is passed back.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    public Date getDateSelected() {
        // Null until onCreateView has created the calendar view.
        return mCalendarView != null ? mCalendarView.getDateSelected() : null;
    }

    @Override
    public void onDateChanged(long time) {
        // Passes true, while refresh passes false for the same call.
        mAdapter.setDate(new Date(time), true);
    }

    @Override
    public void onMonthChanged(Date date) {
        if (actionBar != null) {
            String format = mMonthFormat.format(date);
            // Only the first character is uppercased and the rest lowercased, whatever case the
            // locale's month name uses.
            String dateString = format.substring(0, 1).toUpperCase() + format.substring(1).toLowerCase();
            actionBar.setTitle(dateString);
        }
    }

    @Override
    public DatabaseHelper getLocalDatabase() {
        return mLocalHelper;
    }

    @Override
    public DatabaseHelper getServiceDatabase() {
        return mServiceHelper;
    }

    @Override
    public ArrayList<TimetableEntry> getEntries() {
        // Returns the live list, which updateTimetable later clears and refills.
        return mEntries;
    }

    @Override
    public Bundle getColors() {
        // Returns an empty Bundle until updateColors has run.
        return mColors != null ? mColors : new Bundle();
    }

    @Override
    public void onItemCountChanged(int count) {
        if(vEmpty != null) {
            // The null check covers counts reported before onCreateView has found the empty view.
            vEmpty.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
    }
}

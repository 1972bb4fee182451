/*
 * Hosts a floating action menu whose mini buttons open AddActivity with a "Type" extra, plus
 * context read from whichever fragment sits in R.id.container. setNavigationIdentifier decides
 * which mini buttons are visible (via a six-slot flag array), whether the menu button shows, and
 * how far the menu is shifted up. Those choices are kept in fields, so init can reapply them
 * without animation when the view is created after the setters ran. The menu button either
 * launches an add screen directly for some host fragments or toggles the menu, and on API 16+ a
 * background view fades in while the menu is open and closes it when tapped. Launches go through
 * MainActivity.requestAd when the host is MainActivity, and the activity is started in its
 * callback.
 */
package zalbevik.android.gradehelper.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import zalbevik.android.gradehelper.AddActivity;
import zalbevik.android.gradehelper.AttendanceFragment;
import zalbevik.android.gradehelper.CalendarFragment;
import zalbevik.android.gradehelper.GradesFragment;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.SubjectsFragment;
import zalbevik.android.gradehelper.TeachersFragment;
import zalbevik.android.gradehelper.TimetableFragment;
import zalbevik.android.gradehelper.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.navigation.NavigationIdentifier;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.Arrays;
import java.util.Date;

public class ControlFragment extends Fragment {
    /**
     * Bundle key for the navigation identifier's int value, saved in onSaveInstanceState and read
     * back in onCreate.
     */
    private static final String STATE_NAVIGATION_IDENTIFIER = "state_navigation_identifier";

    /**
     * Their order here differs from their slots in mVisibility; applyVisibility holds the actual
     * slot-to-button mapping.
     */
    private FloatingActionButton  mFabGrades, mFabAttendance, mFabSubject, mFabHomework, mFabExam,
                                    mFabEvent;
    private FloatingActionMenu mFabMenu;
    private View vBackground;
    /**
     * Last identifier set by the host or restored from state; init uses it to place the menu
     * vertically.
     */
    private NavigationIdentifier mNavigationIdentifier;
    /**
     * Kept so init can show or hide the menu button to match earlier show/hide calls made while no
     * view existed.
     */
    private boolean mActionMenuVisible = true;
    /**
     * One flag per mini button, nonzero meaning visible. It starts all zero, so every mini button
     * is hidden until an identifier selects some.
     */
    private Integer[] mVisibility = new Integer[] {0,0,0,0,0,0};

    public static ControlFragment newInstance() {
        return new ControlFragment();
    }

    public ControlFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A missing key falls back to NONE's int value, which valueOf turns back into an enum
            // constant.
            mNavigationIdentifier = NavigationIdentifier.valueOf(savedInstanceState.getInt
                    (STATE_NAVIGATION_IDENTIFIER, NavigationIdentifier.NONE.getValue()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        View v = inflater.inflate(R.layout.fragment_control, container, false);

        init(v);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(STATE_NAVIGATION_IDENTIFIER, mNavigationIdentifier.getValue());
    }

    /**
     * Binds the views, wires listeners, then reapplies stored state (button flags, vertical
     * offset, menu button shown or hidden) without animation.
     */
    private void init(View v) {
        mFabMenu = (FloatingActionMenu) v.findViewById(R.id.fabMenu);
        mFabGrades = (FloatingActionButton) v.findViewById(R.id.fabGrades);
        mFabAttendance = (FloatingActionButton) v.findViewById(R.id.fabAttendance);
        mFabSubject = (FloatingActionButton) v.findViewById(R.id.fabSubject);
        mFabHomework = (FloatingActionButton) v.findViewById(R.id.fabHomework);
        mFabExam = (FloatingActionButton) v.findViewById(R.id.fabExam);
        mFabEvent = (FloatingActionButton) v.findViewById(R.id.fabEvent);
        vBackground = v.findViewById(R.id.vBackground);

        // The background starts hidden and unclickable so it cannot catch touches before the menu
        // first opens.
        vBackground.setVisibility(View.GONE);
        vBackground.setClickable(false);
        // Replaces the menu button's plain toggle with fabMenuListener, which may launch an add
        // screen instead.
        mFabMenu.setOnMenuButtonClickListener(fabMenuListener);

        // Each listener passes its own button so onFabClick can branch on which one was pressed.
        mFabGrades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFabClick(mFabGrades);
            }
        });

        mFabAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFabClick(mFabAttendance);
            }
        });

        mFabSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFabClick(mFabSubject);
            }
        });

        mFabHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFabClick(mFabHomework);
            }
        });

        mFabExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFabClick(mFabExam);
            }
        });

        mFabEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFabClick(mFabEvent);
            }
        });

        // Background dimming and tap-to-close are wired only on API 16 and up; on older versions
        // the background stays gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mFabMenu.setOnMenuToggleListener(toggleListener);
            vBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling fires toggleListener again, which fades the background back out.
                    mFabMenu.toggle(true);
                }
            });
        }

        applyVisibility();
        setActionMenuTranslationY(mNavigationIdentifier, false);

        if (mActionMenuVisible) {
            mFabMenu.showMenuButton(false);
        } else {
            mFabMenu.hideMenuButton(false);
        }
    }

    /**
     * Public entry for the host; updates buttons, menu-button visibility and offset, all animated.
     * Example: HOME shows homework, exam and event, keeps the menu button visible and lifts the
     * menu by the navbar height.
     */
    public void setNavigationIdentifier(@NonNull NavigationIdentifier identifier) {
        mNavigationIdentifier = identifier;

        setActionsVisibility(identifier);
        setActionMenuVisibility(identifier, true);
        setActionMenuTranslationY(identifier, true);
    }

    /**
     * Builds fresh flags from the identifier; any identifier not listed leaves all six zero,
     * hiding every mini button. Example: GRADES gives {1,1,0,0,0,0}, showing grades and subject.
     */
    private void setActionsVisibility(@NonNull NavigationIdentifier identifier) {
        Integer[] visibility = new Integer[] {0,0,0,0,0,0};

        switch (identifier) {
            case GRADES:
            case SUBJECTS:
                visibility[0] = 1;
                visibility[1] = 1;
                break;
            case CALENDAR:
                visibility[3] = 1;
                visibility[4] = 1;
                visibility[5] = 1;
                break;
            case ATTENDANCE:
                visibility[2] = 1; //Attendance
                break;

            case AGENDA:
                visibility[3] = 1;
                visibility[4] = 1;
                visibility[5] = 1;
                break;

            case HOME:
                visibility[3] = 1;
                visibility[4] = 1;
                visibility[5] = 1;
                break;
        }

        // Reapplies only on a real change, because applyVisibility also closes the menu; picking
        // the same section again leaves an open menu alone.
        if (!Arrays.equals(mVisibility, visibility)) {
            mVisibility = visibility;
            applyVisibility();
        }

    }

    /**
     * The flag is stored even when no view exists yet, so init applies it later.
     */
    private void setActionMenuVisibility(boolean visible, boolean animate) {
        mActionMenuVisible = visible;

        if (mFabMenu != null) {
            if (visible) {
                mFabMenu.showMenuButton(animate);
            } else {
                mFabMenu.hideMenuButton(animate);
            }
        }
    }

    /**
     * SETTINGS, RECORDINGS, NOTICE_BOARD and ACTIVITIES hide the menu button; every other
     * identifier shows it, even though the default label comes first.
     */
    private void setActionMenuVisibility(@NonNull NavigationIdentifier identifier, boolean animate) {
        switch (identifier) {
            default:
                setActionMenuVisibility(true, animate);
                break;

            case SETTINGS:
            case RECORDINGS:
            case NOTICE_BOARD:
            case ACTIVITIES:
                setActionMenuVisibility(false, animate);
                break;
        }
    }

    /**
     * Skips when there is no view or the fragment is detached, since getResources needs an
     * attached activity.
     */
    private void setActionMenuTranslationY(@NonNull NavigationIdentifier identifier,
                                           boolean animated) {
        if (mFabMenu != null) {
            Context context = getActivity();

            if (context != null) {
                float translationY;

                switch (identifier) {
                    default:
                        translationY = 0;
                        break;

                    case HOME:
                        // Negative so the menu moves up by the navbar height on HOME; every other
                        // identifier uses 0.
                        translationY = -getResources().getDimensionPixelSize(R.dimen
                                .home_fragment_navbar_height);
                        break;
                }

                // Animated moves take 225 ms with overshoot; init passes false so a recreated view
                // jumps straight to place.
                if (animated) {
                    mFabMenu.animate()
                            .translationY(translationY)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(225)
                            .start();
                } else {
                    mFabMenu.setTranslationY(translationY);
                }
            }
        }
    }

    /**
     * Shows or hides the menu button directly; a later setNavigationIdentifier call may reverse
     * it.
     */
    public void showControls(boolean animated) {
        setActionMenuVisibility(true, animated);
    }

    public void hideControls(boolean animated) {
        setActionMenuVisibility(false, animated);
    }

    /**
     * Needs the view to exist, as mFabMenu is used without a null check.
     */
    public void close(boolean animate) {
        mFabMenu.close(animate);
    }

    /**
     * Slot mapping: 0 grades, 1 subject, 2 attendance, 3 homework, 4 exam, 5 event. Null checks
     * let this run before init binds the views.
     */
    private void applyVisibility() {
        if (mFabGrades != null) {
            mFabGrades.setVisibility(mVisibility[0] != 0 ? View.VISIBLE : View.GONE);
        }
        if (mFabSubject != null) {
            mFabSubject.setVisibility(mVisibility[1] != 0 ? View.VISIBLE : View.GONE);
        }
        if (mFabAttendance != null) {
            mFabAttendance.setVisibility(mVisibility[2] != 0 ? View.VISIBLE : View.GONE);
        }
        if (mFabHomework != null) {
            mFabHomework.setVisibility(mVisibility[3] != 0 ? View.VISIBLE : View.GONE);
        }
        if (mFabExam != null) {
            mFabExam.setVisibility(mVisibility[4] != 0 ? View.VISIBLE : View.GONE);
        }
        if (mFabEvent != null) {
            mFabEvent.setVisibility(mVisibility[5] != 0 ? View.VISIBLE : View.GONE);
        }
        if (mFabMenu != null) {
            // Closes without animation so an open menu does not keep showing a stale set of
            // buttons.
            mFabMenu.close(false);
        }
    }

    /**
     * Inside MainActivity the launch waits for requestAd to call back; any other activity starts
     * it at once.
     */
    private void startFabActivity(@NonNull final Intent intent) {
        Activity activity = getActivity();

        if (activity instanceof MainActivity) {
            ((MainActivity)activity).requestAd(new OnPostExecuteListener<Object>() {
                @Override
                public void post(Object response) {
                    // Reads the activity again inside the callback, because the fragment may have
                    // been detached meanwhile; the launch is then dropped.
                    Activity current = getActivity();
                    if (current != null) {
                        current.startActivity(intent);
                    }
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * When the container holds grades, attendance, teachers or timetable, the menu button acts as
     * a single add button for that type; otherwise it opens or closes the menu.
     */
    final View.OnClickListener fabMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Fragment frag = getFragmentManager().findFragmentById(R.id.container);

            if (frag instanceof GradesFragment) {
                mFabMenu.close(false);

                Intent i = new Intent(getActivity(), AddActivity.class);
                Bundle extras = new Bundle();
                extras.putString("Type", "Mark");
                // Passes the selected term so the add screen can preselect it.
                extras.putInt("Term_Default", ((GradesFragment) frag).getSelectedTerm());
                i.putExtras(extras);
                startFabActivity(i);
            } else if (frag instanceof AttendanceFragment) {
                mFabMenu.close(false);

                // Mode 1 blocks adding and shows an error toast; any other mode opens the add
                // screen.
                if (((AttendanceFragment) frag).getMode() == 1) {
                    showMessage(R.string.error_add_items_account);
                } else {
                    Intent i = new Intent(getActivity(), AddActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("Type", "Attendance");
                    i.putExtras(extras);
                    startFabActivity(i);
                }
            } else if (frag instanceof TeachersFragment) {
                mFabMenu.close(false);

                Intent i = new Intent(getActivity(), AddActivity.class);
                Bundle extras = new Bundle();
                extras.putString("Type", "Teacher");
                i.putExtras(extras);
                startFabActivity(i);
            } else if (frag instanceof TimetableFragment) {
                mFabMenu.close(false);

                TimetableEntry.Mode mode = ((TimetableFragment) frag).getTimetableMode();
                Intent i = new Intent(getActivity(), AddActivity.class);
                Bundle extras = new Bundle();
                extras.putString("Type", "Timetable");
                // default_mode is set only when the timetable reports a mode.
                if (mode != null) extras.putInt("default_mode", mode.getValue());
                i.putExtras(extras);
                startFabActivity(i);
            } else {
                mFabMenu.toggle(true);
            }
        }
    };

    /**
     * Closes the menu, then fills extras by which button was pressed, adding term or date from a
     * matching container fragment. Example: homework pressed while a calendar has a date selected
     * gives Type=Homework plus DueBy as an SQL-formatted date.
     */
    private void onFabClick(FloatingActionButton fab) {
        mFabMenu.close(false);

        Intent i = new Intent(getActivity(), AddActivity.class);
        Bundle extras = new Bundle();

        if (fab.equals(mFabGrades)) {
            extras.putString("Type", "Mark");

            Fragment frag = getFragmentManager().findFragmentById(R.id.container);

            if (frag instanceof GradesFragment) {
                extras.putInt("Term_Default", ((GradesFragment) frag).getSelectedTerm());
            } else if (frag instanceof SubjectsFragment) {
                extras.putInt("Term_Default", ((SubjectsFragment) frag).getSelectedTerm());
            }
        } else if (fab.equals(mFabAttendance)) {
            extras.putString("Type", "Attendance");

            Fragment frag = getFragmentManager().findFragmentById(R.id.container);

            if (frag instanceof CalendarFragment) {
                String date =
                        DateUtils.getSQLDateFormat().format(((CalendarFragment) frag)
                                .getDateSelected());

                extras.putString("Date", date);
            }
        } else if (fab.equals(mFabSubject)) {
            extras.putString("Type", "Subject");

            Fragment frag = getFragmentManager().findFragmentById(R.id.container);
            if (frag instanceof GradesFragment) {
                extras.putInt("Term_Default", ((GradesFragment) frag).getSelectedTerm());
            } else if (frag instanceof SubjectsFragment) {
                extras.putInt("Term_Default", ((SubjectsFragment) frag).getSelectedTerm());
            }
        } else if (fab.equals(mFabHomework) || fab.equals(mFabExam) || fab.equals(mFabEvent)) {
            Fragment frag = getFragmentManager().findFragmentById(R.id.container);

            if (frag instanceof CalendarFragment) {
                Date date = ((CalendarFragment) frag).getDateSelected();

                if (date != null) {
                    String dateString = DateUtils.getSQLDateFormat().format(date);
                    // Homework stores the date under DueBy; exam and event store it under Date.
                    extras.putString(fab.equals(mFabHomework) ? "DueBy" : "Date", dateString);
                }
            }

            extras.putString("Type", fab.equals(mFabHomework) ? "Homework" :
                    fab.equals(mFabExam) ? "Exam" : "Event");
        }

        i.putExtras(extras);

        startFabActivity(i);

    }

    /**
     * Fades the background toward alpha 1 when the menu opens and toward 0 when it closes, over
     * 400 ms.
     */
    final FloatingActionMenu.OnMenuToggleListener toggleListener
            = new FloatingActionMenu.OnMenuToggleListener() {
        @Override
        public void onMenuToggle(final boolean opened) {
            // Starts from the opposite alpha and makes the view visible so both directions run
            // visibly.
            vBackground.setAlpha(opened ? 0 : 1);
            vBackground.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(vBackground, "alpha",
                    opened ? 1 : 0);
            animator.setDuration(400);
            animator.setInterpolator(new OvershootInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // Set at the start, so the view catches taps as soon as opening begins and
                    // stops catching them for the whole fade-out.
                    vBackground.setClickable(opened);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After a closing fade the view is fully hidden so it takes no touches or
                    // space.
                    if (!opened) {
                        vBackground.setAlpha(0);
                        vBackground.setVisibility(View.GONE);
                    }
                }
            });
            animator.start();
        }
    };

    /**
     * Short toast from a string resource, used for the attendance mode 1 error.
     */
    private void showMessage(int res) {
        Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
    }
}

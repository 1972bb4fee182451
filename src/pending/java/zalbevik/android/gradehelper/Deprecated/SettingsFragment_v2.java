/*
 * Settings screen that reads and writes one SharedPreferences file named after MainActivity.
 * onCreateView binds each row to a handler. Some rows open other activities (backup,
 * notifications, terms). Others open a MaterialDialog or a SliderDialog whose confirm callback
 * writes a single key. The Saturday and Sunday checkboxes save their state on every change. The
 * name, absence limit and delay limit dialogs turn off auto-dismiss, so they stay open until the
 * input passes validation.
 */
package zalbevik.android.gradehelper.Deprecated;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.Backup.BackupActivity;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.HelpDialog;
import zalbevik.android.gradehelper.Dialogs.SliderDialog;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.NavigationDrawerFragment;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Settings.NotificationActivity;
import zalbevik.android.gradehelper.Settings.TermSettingsActivity;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.MyApplication;

import java.util.ArrayList;

public class SettingsFragment_v2 extends Fragment {

    /**
     * Keys in the shared preferences file; renaming one leaves values saved under the old string
     * unread.
     */
    public static final String PREF_TERMS = "terms";
    public static final String PREF_HOURS_DAY = "hoursDay";
    public static final String PREF_MAX_ABS = "maxAbs";
    public static final String PREF_MAX_DELAYS = "maxDelays";
    public static final String PREF_TAB_DEFAULT = "pref_tab_default";
    public static final String PREF_DEFAULT_TERM = "pref_default_term";
    public static final String PREF_AUTO_TERM = "pref_auto_term";
    public static final String PREF_SUNDAY_ENABLED = "sundayEnabled";
    public static final String PREF_SATURDAY_ENABLED = "saturdayEnabled";
    public static final String PREF_AD_ON_STARTUP = "adOnStartup";
    public static final String PREFERENCE_NOTIFICATIONS_ENABLED = "notificationsEnabled";

    private TextView tvVersion;
    private AppCompatCheckBox mCbSunday;
    private AppCompatCheckBox mCbSaturday;
    private AppCompatCheckBox mCbAdOnStartup;

    private NavigationDrawerFragment mNavigationDrawerFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);

        mCbSaturday = (AppCompatCheckBox)v.findViewById(R.id.cbSaturday);
        mCbSunday = (AppCompatCheckBox)v.findViewById(R.id.cbSunday);
        tvVersion = (TextView)v.findViewById(R.id.tvVersion);

        // Every method here opens the file named by MainActivity.class.getSimpleName(), so
        // renaming MainActivity would point all settings at a new, empty file.
        final SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // When nothing is stored, Saturday defaults to on and Sunday to off. These boxes are set
        // before their change listeners are attached further down, so this initial load writes
        // nothing back.
        mCbSaturday.setChecked(prefs.getBoolean(PREF_SATURDAY_ENABLED, true));
        mCbSunday.setChecked(prefs.getBoolean(PREF_SUNDAY_ENABLED, false));

        // If the package lookup throws, the exception is swallowed and the version label keeps its
        // layout text.
        try{
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity()
                    .getPackageName(), 0);
            tvVersion.setText(String.format("%s %s", getActivity().getString(R.string.settings_activity_version),
                    packageInfo.versionName));
        }catch (Exception e){}


        v.findViewById(R.id.backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), BackupActivity.class);
                startActivity(i);
            }
        });
        v.findViewById(R.id.notifications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), NotificationActivity.class);
                startActivity(i);
            }
        });
        v.findViewById(R.id.changeName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeName();
            }
        });
        v.findViewById(R.id.changeHours).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeHours();
            }
        });
        v.findViewById(R.id.changeMaxAbs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMaxAbs();
            }
        });
        v.findViewById(R.id.changeMaxDelays).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMaxDelays();
            }
        });
        v.findViewById(R.id.changeTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), TermSettingsActivity.class);
                startActivity(i);
            }
        });
        v.findViewById(R.id.changeDefaultTab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDefaultTab();
            }
        });
        // Tapping the whole row flips the checkbox, and the box's change listener then saves the
        // new state, so row taps and box taps take the same path.
        v.findViewById(R.id.enableSaturday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbSaturday.setChecked(!mCbSaturday.isChecked());
            }
        });
        v.findViewById(R.id.enableSunday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbSunday.setChecked(!mCbSunday.isChecked());
            }
        });
        v.findViewById(R.id.writeReview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a market: URI for the app's own package id through whatever app handles
                // that scheme.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=zalbevik.android.gradehelper")));
            }
        });
        v.findViewById(R.id.helpfeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog.createInstance(getActivity()).show();
            }
        });

        // apply updates the in-memory preferences at once and writes to disk in the background.
        mCbSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(PREF_SATURDAY_ENABLED, isChecked);
                editor.apply();
            }
        });

        mCbSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(PREF_SUNDAY_ENABLED, isChecked);
                editor.apply();
            }
        });

        // Before Lollipop the four section headers are given the Fontutils.robotoMedium typeface.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            MyApplication application = (MyApplication) getActivity().getApplication();
            TextView tvHeaderGeneral = (TextView)v.findViewById(R.id.header_general);
            tvHeaderGeneral.setTypeface(Fontutils.robotoMedium(getActivity()));
            TextView tvHeaderTimetable = (TextView)v.findViewById(R.id.header_timetable);
            tvHeaderTimetable.setTypeface(Fontutils.robotoMedium(getActivity()));
            TextView tvHeaderAttendance = (TextView)v.findViewById(R.id.header_attendance);
            tvHeaderAttendance.setTypeface(Fontutils.robotoMedium(getActivity()));
            TextView tvHeaderInformation = (TextView)v.findViewById(R.id.header_information);
            tvHeaderInformation.setTypeface(Fontutils.robotoMedium(getActivity()));
        }

        return v;
    }

    public void setNavigationDrawerFragment(NavigationDrawerFragment navigationDrawerFragment){
        this.mNavigationDrawerFragment = navigationDrawerFragment;
    }

    /**
     * Shows the two-field dialog_change_name layout. Because autoDismiss is false, neither button
     * closes the dialog by itself, and each callback dismisses it explicitly.
     */
    private void changeName(){
        final Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(inflater.inflate(R.layout.dialog_change_name, null), true)
                .autoDismiss(false)
                .title(R.string.settings_activity_change_name)
                .positiveText(R.string.label_confirm)
                .negativeText(R.string.label_cancel)
                .callback(new MaterialDialog.ButtonCallback(){
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        String name = ((TextView)dialog.findViewById(R.id.tvName)).getText().toString();
                        String surname = ((TextView)dialog.findViewById(R.id.tvSurname)).getText().toString();
                        // Both fields must be non-empty; otherwise a toast appears and the dialog
                        // stays open for correction. The text is not trimmed, so whitespace alone
                        // counts as filled.
                        if(!name.equals("") && !surname.equals("")){
                            dialog.dismiss();

                            SharedPreferences preferences = activity.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // Stored under the literal keys "Name" and "Surname", not under the
                            // PREF_ constants, so readers must use these exact strings.
                            editor.putString("Name", name);
                            editor.putString("Surname", surname);
                            editor.apply();
                        }else{
                            Toast.makeText(activity, R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.show();
    }

    private void changeDefaultTab(){
        // The five choices are listed in a fixed order, and that order is what the switch below
        // maps. The list always opens with its first entry preselected, regardless of the stored
        // default.
        String[] items = {getString(R.string.drawer_homework), getString(R.string.drawer_calendar),
        getString(R.string.drawer_timetable), getString(R.string.drawer_grades), getString(R.string.drawer_attendance)};
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.settings_default_tab)
                .positiveText(R.string.label_select)
                .negativeText(R.string.label_cancel)
                .items(items)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Returning true lets the library accept the tapped radio entry, so
                        // getSelectedIndex reports it when the positive button is pressed.
                        return true;
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Map the list entry to the drawer position of the tab
                        int position = -1;
                        // For example, choosing Calendar (index 1) stores 3, and choosing Grades
                        // (index 3) stores 0.
                        switch (dialog.getSelectedIndex()){
                            case 0:
                                position = 4;
                                break;
                            case 1:
                                position = 3;
                                break;
                            case 2:
                                position = 2;
                                break;
                            case 3:
                                position = 0;
                                break;
                            case 4:
                                position = 5;
                                break;
                        }
                        // Any index outside 0–4, such as -1 when nothing is selected, leaves
                        // position at -1, and nothing is written.
                        if(position>=0){
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE)
                                    .edit();
                            editor.putInt(PREF_TAB_DEFAULT, position);
                            editor.apply();
                        }
                    }
                })
                .build();
        dialog.show();
    }

    private void changeHours(){
        final SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // When nothing is stored, the count defaults to 8. It is passed to the slider together
        // with the constants 1 and 18, and the value the slider reports is written straight to
        // PREF_HOURS_DAY with no further check.
        int hours = prefs.getInt(PREF_HOURS_DAY, 8);
        SliderDialog.createInstance(getActivity(), getString(R.string.settings_activity_change_hours_per_day), 1, 18, hours, new SliderDialog.OnDialogValueSetListener() {
            @Override
            public void onDialogValueSet(int value) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(PREF_HOURS_DAY, value);
                editor.apply();
            }
        }).show();
    }

    /**
     * Reuses the name dialog layout. The show listener below reduces it to a single numeric field,
     * and the positive callback validates that field before saving.
     */
    private void changeMaxAbs(){
        final Activity context = getActivity();
        LayoutInflater inflater = context.getLayoutInflater();
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(inflater.inflate(R.layout.dialog_change_name, null), true)
                .autoDismiss(false)
                .title(R.string.label_absences_limit)
                .positiveText(R.string.label_confirm)
                .negativeText(R.string.label_cancel)
                .callback(new MaterialDialog.ButtonCallback(){
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The field is cast to EditText here, while changeName reads the same id
                        // as a TextView; both casts work because EditText extends TextView.
                        String name = ((EditText)dialog.findViewById(R.id.tvName)).getText().toString();
                        SharedPreferences preferences = context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        Integer absences;
                        try{
                            // Empty text, non-digits or a value beyond the int range throw
                            // NumberFormatException. The catch shows a toast and returns, so the
                            // dialog stays open.
                            absences = Integer.parseInt(name);
                        }catch (Exception e){
                            Toast.makeText(context, getString(R.string.message_enter_valid_number), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only positive numbers are saved: "0" is rejected with a toast, while
                        // "12" is stored and the dialog closes.
                        if(absences > 0){
                            editor.putInt(PREF_MAX_ABS, absences);
                            editor.apply();
                            dialog.dismiss();
                        }else{
                            Toast.makeText(context, getString(R.string.message_enter_valid_number), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .build();
        // Adjusts the shared layout once the dialog is on screen: it clears the name hint,
        // switches the keyboard to numbers and hides the surname field.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog d = (Dialog)dialogInterface;
                EditText tvInput = (EditText)d.findViewById(R.id.tvName);
                tvInput.setHint("");
                tvInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                d.findViewById(R.id.tvSurname).setVisibility(View.GONE);
            }
        });
        dialog.show();
    }

    /**
     * Same flow as changeMaxAbs, but the accepted value is stored under PREF_MAX_DELAYS and the
     * dialog shows the delays limit title.
     */
    private void changeMaxDelays(){
        final Activity context = getActivity();
        LayoutInflater inflater = context.getLayoutInflater();
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(inflater.inflate(R.layout.dialog_change_name, null), true)
                .autoDismiss(false)
                .title(R.string.label_delays_limit)
                .positiveText(R.string.label_confirm)
                .negativeText(R.string.label_cancel)
                .callback(new MaterialDialog.ButtonCallback(){
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        String name = ((EditText)dialog.findViewById(R.id.tvName)).getText().toString();
                        SharedPreferences preferences = context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        Integer absences;
                        try{
                            // The same parse rule applies here: empty, non-numeric or out-of-range
                            // text shows a toast and keeps the dialog open.
                            absences = Integer.parseInt(name);
                        }catch (Exception e){
                            Toast.makeText(context, getString(R.string.message_enter_valid_number), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Zero and negative values are refused in the same way; only a positive
                        // number is stored and closes the dialog.
                        if(absences > 0){
                            editor.putInt(PREF_MAX_DELAYS, absences);
                            editor.apply();
                            dialog.dismiss();
                        }else{
                            Toast.makeText(context, getString(R.string.message_enter_valid_number), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .build();
        // Reshapes the shared layout once shown, exactly as in changeMaxAbs, so only one numeric
        // field is visible.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog d = (Dialog)dialogInterface;
                EditText tvInput = (EditText)d.findViewById(R.id.tvName);
                tvInput.setHint("");
                tvInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                d.findViewById(R.id.tvSurname).setVisibility(View.GONE);
            }
        });
        dialog.show();
    }

    private void changeDiary(){
        Activity context = getActivity();
        ArrayList<String> databases = DatabaseManager.getDatabases(getActivity());
        String[] databaseArray = new String[databases.size()];
        String[] subjects = databases.toArray(databaseArray);
        String defaultDatabase = DatabaseManager.getDefaultDatabase(context);
        int index = databases.indexOf(defaultDatabase);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title("Seleziona diario")
                .positiveText(R.string.label_select)
                .negativeText(R.string.label_new)
                .autoDismiss(true)
                .items(subjects);
        if(index<0) index = 0;
        builder.itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                return true;
            }
        }).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        })
                .show();
    }
}

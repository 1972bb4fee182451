/*
 * Shows a form for a diary event and saves it to the database as a new or an edited row. The event
 * has a title, a note, a date and a color. setDefaults and setEditable must be called before
 * onCreateView reads them; an edited record's date overrides the default one. The date comes from
 * the app's DatePickerDialog, while the color comes from the host activity's chooser, which
 * reports back through onColorSelection. databaseCommit checks the fields, stores the color as a
 * hex string, notifies the widget and closes the activity if the write succeeds.
 */
package zalbevik.android.gradehelper.AddFragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.Dialogs.DatePickerDialog;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Abstract.ColorChooserActivity;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

public class AddEventFragment extends AddFragment{

    private EditText etName;
    private EditText etNote;
    private TextView tvDate;
    private ImageView ivDate;
    private View vColor;

    private Bundle mEditable;
    private Bundle mDefaults;

    private Date mSelectedDate;
    private Integer mSelectedColor;

    public AddEventFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orange is the fallback color, kept unless an edited record carries a color that parses.
        mSelectedColor = getResources().getColor(R.color.orange);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_event, container, false);
        etName = (EditText) v.findViewById(R.id.etName);
        etNote = (EditText) v.findViewById(R.id.etNote);
        tvDate = (TextView) v.findViewById(R.id.tvDate);
        ivDate = (ImageView) v.findViewById(R.id.ivDate);
        vColor = v.findViewById(R.id.vColor);

        v.findViewById(R.id.btDate).setOnClickListener(dateListener);
        v.findViewById(R.id.btColor).setOnClickListener(colorListener);

        ivDate.setVisibility(View.GONE);

        setupDefaults();
        setupEditable();
        setupDate();
        setupColor();

        return v;
    }

    private void setupDefaults() {
        if (mDefaults != null) {
            try {
                // A missing or unparsable default date is ignored, leaving the date unset.
                mSelectedDate = DateUtils.getStandardFormat(getActivity()).parse(mDefaults.getString("Date", ""));
            } catch (ParseException e) {}
        }
    }

    private void setupEditable() {
        if (mEditable != null) {
            etName.setText(mEditable.getString("Title", ""));
            etNote.setText(mEditable.getString("Note", ""));
            try {
                mSelectedDate = DateUtils.getStandardFormat(getActivity()).parse(mEditable.getString("Date", ""));
            } catch (ParseException e) {}
            try {
                // The color is stored without a leading '#', so one is added before parsing; any
                // failure keeps the current color.
                mSelectedColor = Color.parseColor("#" + mEditable.getString("Color", ""));
            } catch (Exception e) {}
        }
    }

    private void setupColor() {
        // Tints the swatch's background drawable in place with the selected ARGB color.
        GradientDrawable drawable = (GradientDrawable) vColor.getBackground();
        drawable.setColor(mSelectedColor);
    }

    private void setupDate() {
        // With no date the label keeps whatever it already shows.
        if(mSelectedDate != null)
        {
            Locale locale= MyApplication.getLocale(getActivity());
            java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(DateFormat.FULL,locale);
            tvDate.setText(StringUtils.capitalize(dateFormat.format(mSelectedDate),false,true));
            ivDate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        mSelectedColor = selectedColor;
        setupColor();
    }

    final View.OnClickListener dateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DatePickerDialog
                    .createInstance(getActivity(), mSelectedDate, new DatePickerDialog.Callback() {
                        @Override
                        public void onDateSelected(@Nullable Date date) {
                            // The callback may pass null, which clears the selection so
                            // databaseCommit will flag the date as missing.
                            mSelectedDate = date;
                            setupDate();
                        }
                    })
                    .show();
        }
    };

    final View.OnClickListener colorListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only a host that is a ColorChooserActivity can open the chooser; in any other host
            // the button does nothing.
            if(getActivity() instanceof ColorChooserActivity){
                ((ColorChooserActivity)getActivity()).showColorChooserDialog();
            }
        }
    };

    private void databaseCommit(int mode) {
        String title = etName.getText().toString();
        String note = etNote.getText().toString();
        // toHexString drops leading zeros, so only colors whose alpha is 0x10 or more give 8
        // digits. For example, 0xFFFF8800 gives "ffff8800" and is accepted, while 0x0A123456 gives
        // "a123456" and is rejected below.
        String colorString = Integer.toHexString(mSelectedColor);
        boolean check = true;

        // Check name validity
        if(title.isEmpty())
            check = false;
        // Check date validity
        if(mSelectedDate == null)
        {
            check = false;
            ivDate.setVisibility(View.VISIBLE);
        }

        if(!check)
            Toast.makeText(getActivity(),R.string.error_fill_required_fields, Toast.LENGTH_SHORT).show();
        else if(colorString.length() != 8)
            Toast.makeText(getActivity(),R.string.message_color_not_valid,Toast.LENGTH_SHORT).show();
        else {

            // Database
            DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
            boolean success = false;

            // Mode 0 inserts and mode 1 updates by the edit bundle's Id; the second field is
            // always written as 0.
            switch (mode) {
                case 0: success = helper.insertEvent(
                        title,
                        0,
                        note,
                        mSelectedDate,
                        colorString);
                    break;
                case 1: success = helper.updateEvent(
                        mEditable.getInt("Id"),
                        title,
                        0,
                        note,
                        mSelectedDate,
                        colorString);
                    break;
            }

            if (!success)
                Toast.makeText(getActivity(), R.string.general_diary_error, Toast.LENGTH_SHORT).show();
            else {
                // The widget is notified only after a successful write, before the activity
                // closes.
                notifyWidget();
                getActivity().finish();
            }
        }
    }

    @Override
    public void addClicked() {
        // The keyboard is hidden first so the toast or the closing activity isn't covered by it.
        hideKeyboard();
        databaseCommit(0);
    }

    @Override
    public void editClicked() {
        hideKeyboard();
        databaseCommit(1);
    }

    @Override
    public void setEditable(Bundle editable) {
        mEditable = editable;
    }

    @Override
    public void setDefaults(Bundle defaults) {
        mDefaults = defaults;
    }
}

/*
 * Edits an event with a title, note, date and colour and saves it through DatabaseHelper. Bundles
 * from setDefaults and setEditable are read in onCreateView, defaults first so an existing event's
 * values win, then the date label and colour swatch are drawn. The date button opens the app's
 * DatePickerDialog, while the colour button asks a ColorChooserActivity host to show its chooser,
 * whose pick returns through onColorSelection. addClicked and editClicked call hideKeyboard and
 * databaseCommit, which validates and stores the colour as hex, then calls notifyWidget and
 * finishes the activity on success.
 */
package zalbevik.android.gradehelper.addfragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.dialogs.DatePickerDialog;
import zalbevik.android.gradehelper.Utilities.Abstract.ColorChooserActivity;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.utilities.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

public class AddEventFragment extends AddFragment {
    private Bundle mEditable, mDefaults;

    private EditText etName, etNote;
    private TextView tvDate;
    private ImageView ivDate;
    private View vColor;

    private Date mSelectedDate;
    private Integer mSelectedColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initial swatch colour; kept when no editable colour is given or it fails to parse.
        mSelectedColor = getResources().getColor(R.color.orange);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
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

    /**
     * Handles default info
     */
    private void setupDefaults() {
        if(mDefaults != null) {
            try {
                // A parse failure leaves mSelectedDate null, which databaseCommit later treats as
                // missing.
                mSelectedDate = DateUtils.getSQLDateFormat().parse(mDefaults.getString("Date", ""));
            } catch (ParseException e) {
            }
        }
    }

    /**
     * Handles editable info
     */
    private void setupEditable() {
        if(mEditable != null) {
            etName.setText(mEditable.getString("Title", ""));
            etNote.setText(mEditable.getString("Note", ""));

            try {
                mSelectedDate = DateUtils.getSQLDateFormat().parse(mEditable.getString("Date", ""));
            } catch (ParseException e) {
            }

            try {
                // The colour is stored as hex without '#', the form databaseCommit writes; for
                // example "ffff0000" becomes "#ffff0000", read as AARRGGBB; any failure keeps the
                // current colour.
                mSelectedColor = Color.parseColor("#" + mEditable.getString("Color", ""));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set the color of the rectangle showing selected color
     */
    private void setupColor() {
        // The cast needs the layout to give vColor a GradientDrawable background; tinting it
        // recolours the swatch.
        GradientDrawable drawable = (GradientDrawable) vColor.getBackground();
        drawable.setColor(mSelectedColor);
    }

    /**
     * Set the date of the textView showing selected date
     */
    private void setupDate() {
        // A null date leaves the label as it was; only a set date is rendered and clears the error
        // marker.
        if(mSelectedDate != null) {
            Locale locale = MyApplication.getLocale(getActivity());
            DateFormat dateFormat = DateFormat.getDateInstance(java.text.DateFormat.FULL, locale);
            tvDate.setText(StringUtils.capitalize(dateFormat.format(mSelectedDate), false, true));
            ivDate.setVisibility(View.GONE);
        }
    }

    /**
     * Handles commit to database.
     * @param actionType 0 commits using insertEvent(), 1 commits using updateEvent().
     */
    private void databaseCommit(int actionType) {
        String title = etName.getText().toString();
        String note = etNote.getText().toString();
        // Integer.toHexString drops leading zeros, so opaque red 0xFFFF0000 gives "ffff0000" (8
        // chars, accepted) while a colour with alpha below 0x10, such as 0x00FF0000, gives
        // "ff0000" and is rejected below.
        String colorString = Integer.toHexString(mSelectedColor);
        boolean check = true;

        // A missing title shows only the toast, while a missing date also reveals its marker.
        if(title.isEmpty())
            check = false;
        if(mSelectedDate == null) {
            check = false;
            ivDate.setVisibility(View.VISIBLE);
        }

        if(!check)
            Toast.makeText(getActivity(), R.string.error_fill_required_fields, Toast.LENGTH_SHORT).show();
        else if(colorString.length() != 8)
            Toast.makeText(getActivity(), R.string.message_color_not_valid, Toast.LENGTH_SHORT).show();
        else {
            DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
            boolean success = false;
            switch (actionType) {
                case 0:
                    success = helper.insertEvent(title, 0, note, mSelectedDate, colorString);
                    break;
                case 1:
                    // Updates the event whose Id is read from the editable bundle.
                    success = helper.updateEvent(mEditable.getInt("Id"), title, 0, note, mSelectedDate, colorString);
                    break;
            }

            if(!success)
                Toast.makeText(getActivity(), R.string.general_diary_error, Toast.LENGTH_SHORT).show();
            else {
                // notifyWidget runs before finish so the saved change is passed on before the
                // activity closes.
                notifyWidget();
                getActivity().finish();
            }
        }
    }

    @Override
    public void addClicked() {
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

    final View.OnClickListener dateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DatePickerDialog.createInstance(getActivity(), mSelectedDate, new DatePickerDialog.Callback() {
                @Override
                public void onDateSelected(@Nullable Date date) {
                    // The callback may deliver null, which clears the selection so commit will ask
                    // for a date.
                    mSelectedDate = date;
                    setupDate();
                }
            }).show();
        }
    };

    final View.OnClickListener colorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the host is not a ColorChooserActivity the click does nothing, and
            // onColorSelection is the only path that changes the colour afterwards.
            if(getActivity() instanceof ColorChooserActivity) {
                ((ColorChooserActivity)getActivity()).showColorChooserDialog();
            }
        }
    };

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        mSelectedColor = selectedColor;
        setupColor();
    }
}

/*
 * Shows a teacher edit form in a RecyclerView: adapter position 0 is a header row, and each later
 * position n shows the Item at index n-1 of mContents. MenuBuilder makes that list by adding one
 * row per value, padding every type to at least one row, sorting rows by type and setting icon and
 * divider flags from each row's neighbours. Typed text goes back into the Items through a
 * TextWatcher on each row holder, which is pointed at the current item index on every bind. Office
 * hours are picked in a dialog and stored as a millisecond string. getFirstName, getLastName and
 * getTeacherData read the list back, and setTeacherData replaces it.
 */
package zalbevik.android.gradehelper.teachers;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.dialogs.DayTimeDialog;
import zalbevik.android.gradehelper.models.Teacher;
import zalbevik.android.gradehelper.utilities.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class AddTeacherListAdapter extends RecyclerView.Adapter<AddTeacherListAdapter.ViewHolder>{

    /**
     * Used for strings and the resource locale, and cast to Activity when an office-hours row is
     * tapped, so it must be an Activity for the dialog to open.
     */
    private final Context mContext;
    /**
     * Receives touch events forwarded from the header row; when null, header touches are not
     * forwarded.
     */
    private View mClickDispatcher;
    /**
     * Item at index i is shown at adapter position i + 1, because position 0 is the header.
     */
    private ArrayList<Item> mContents;
    private SimpleDateFormat mOfficeHoursFormat;

    /**
     * The default list carries hand-set flags rather than flags computed by
     * MenuBuilder.applyFlags, and it includes FLAG_EDIT_ALLOWED, which applyFlags never sets.
     */
    public AddTeacherListAdapter(Context context) {
        mContext = context;
        mContents = MenuBuilder.getDefaults();
    }

    /**
     * Item.getContent never returns null, so the first NAME item ends the loop even when its text
     * is empty; "" is returned only when there is no NAME item.
     */
    public String getFirstName() {
        String name = null;
        for (int i = 0; i < mContents.size() && name == null; i++) {
            Item item = mContents.get(i);
            if (item.getType() == ItemType.NAME)
                name = item.getContent();
        }
        return name != null? name : "";
    }

    public String getLastName() {
        String name = null;
        for (int i = 0; i < mContents.size() && name == null; i++) {
            Item item = mContents.get(i);
            if (item.getType() == ItemType.SURNAME)
                name = item.getContent();
        }
        return name != null? name : "";
    }

    /**
     * Converts every row except name and surname into Teacher.Data and drops rows left blank; for
     * example, a phone row "123" and an empty mail row give a single PHONE entry.
     */
    public ArrayList<Teacher.Data> getTeacherData() {
        ArrayList<Teacher.Data> res = new ArrayList<>();
        for (Item item : mContents) {
            if (item.getType() != ItemType.NAME && item.getType() != ItemType.SURNAME) {
                String content = item.getContent();
                // If there is something, we add it
                if (!content.isEmpty()) {
                    Teacher.Data data = new Teacher.Data();
                    data.setContent(content);
                    data.setType(Item.getDataType(item.getType()));
                    res.add(data);
                }
            }
        }
        return res;
    }

    /**
     * The name and surname are added first and data types with no ItemType mapping are skipped;
     * build() then pads, sorts and flags the rows, and the whole list is replaced, hence
     * notifyDataSetChanged. A null data list would throw on the for-each.
     */
    public void setTeacherData(String firstName, String lastName, ArrayList<Teacher.Data> data) {
        // Creating menu
        MenuBuilder menu = new MenuBuilder();
        menu.addItem(ItemType.NAME, firstName);
        menu.addItem(ItemType.SURNAME, lastName);
        for (Teacher.Data datum : data) {
            ItemType type = Item.getType(datum.getType());
            if (type != null)
                menu.addItem(type, datum.getContent());
        }
        // Assigning new data to adapter
        mContents = menu.build();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_add_teacher_item, parent, false);
                vh = new RowViewHolder(view, new CustomEditTextListener());
                break;
            case 1:
                View header = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_add_teacher_drop_shadow, parent, false);
                vh = new HeaderViewHolder(header);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Header holders have no per-item data to bind.
        if (holder instanceof RowViewHolder) {
            // Uses the holder's adapter position minus one for the header, rather than the
            // position argument.
            int actualPosition = holder.getAdapterPosition() - 1;
            final Item item = mContents.get(actualPosition);
            String inputContent = null;
            switch (item.getType()) {
                // Office-hours content is an epoch-millisecond string; empty or unparsable content
                // throws, which leaves inputContent null, so the field is empty and shows its
                // hint.
                case OFFICE_HOURS:
                    try {
                        long value = Long.parseLong(item.getContent());
                        Date date = new Date(value);
                        inputContent = StringUtils.capitalize(getOfficeHoursFormat().format(date), false, false);
                    } catch (Exception ignore) { }
                    // Not focusable, so a tap runs the click listener and opens the dialog instead
                    // of the keyboard.
                    holder.etInput.setFocusable(false);
                    holder.etInput.setFocusableInTouchMode(false);
                    holder.etInput.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DayTimeDialog.createInstance((Activity) mContext, new DayTimeDialog.DayTimeDialogListener() {
                                @Override
                                public void onSelection(int dayOfWeek, Date time) {
                                    // -1 stays outside 1..7 if the conversion throws, so a failed
                                    // day clears the content instead of storing a wrong weekday.
                                    int calendarDay = -1;
                                    try {
                                        calendarDay = DayTimeDialog.getCalendarDayOfWeek(dayOfWeek);
                                    } catch (Exception ignore) { }
                                    String value = null;
                                    if (calendarDay >= 1 && calendarDay <= 7) {
                                        Calendar calendar = Calendar.getInstance();
                                        // Time is set first and the weekday second, so the stored
                                        // millis keep the chosen hour and minute and move the date
                                        // to that weekday of the same week.
                                        calendar.setTime(time);
                                        calendar.set(Calendar.DAY_OF_WEEK, calendarDay);
                                        // Saving as milliseconds
                                        value = Long.toString(calendar.getTimeInMillis());
                                    }
                                    // Save office hours as content or empty string if the day is invalid
                                    item.setContent(value != null? value : "");
                                    // Rebinding reformats the new millis as readable text, using
                                    // the holder's position at the time the callback runs.
                                    notifyItemChanged(holder.getAdapterPosition());
                                }
                            }).show();
                        }
                    });
                    break;
                // Holders are recycled across row types, so a holder that last showed office hours
                // must get focus back and lose its dialog listener.
                default:
                    inputContent = item.getContent();
                    holder.etInput.setFocusable(true);
                    holder.etInput.setFocusableInTouchMode(true);
                    holder.etInput.setOnClickListener(null);
                    break;
            }
            // Changes are ignored while the text is set from code; otherwise the formatted
            // office-hours text would overwrite the stored millis through afterTextChanged.
            holder.editTextListener.updatePosition(actualPosition);
            holder.editTextListener.setShouldIgnoreChanges(true);
            holder.etInput.setText(inputContent != null? inputContent : "");
            holder.etInput.setHint(mContext.getString(item.getInputHint()));
            holder.etInput.setInputType(item.getInputType());
            holder.editTextListener.setShouldIgnoreChanges(false);
            // A repeated row of the same type hides its icon so only the first of a group shows
            // it.
            holder.ivIcon.setVisibility(item.isIconHidden()? View.GONE : View.VISIBLE);
            if (!item.isIconHidden())
                holder.ivIcon.setImageResource(item.getImageResource());
            holder.vDivider.setVisibility(item.isDividerVisible()? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header; with no list, only the header is shown.
        return mContents != null? mContents.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0? 1 : 0;
    }

    public void setClickDispatcher(@Nullable View dispatcher) {
        mClickDispatcher = dispatcher;
    }

    /**
     * Built once per adapter from the configuration locale, falling back to English. The pattern
     * "EEEE, H:mm" gives the full weekday and a 24-hour time, such as "Monday, 9:05".
     */
    private SimpleDateFormat getOfficeHoursFormat() {
        if (mOfficeHoursFormat == null) {
            Locale locale = mContext.getResources().getConfiguration().locale;
            if (locale == null)
                locale = Locale.ENGLISH;

            mOfficeHoursFormat = new SimpleDateFormat("EEEE, H:mm", locale);
        }
        return mOfficeHoursFormat;
    }

    /**
     * Fields are filled only by RowViewHolder; a header holder leaves them null.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        CustomEditTextListener editTextListener;
        EditText etInput;
        ImageView ivIcon;
        View vDivider;

        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Each row holder owns one listener, attached once here; onBindViewHolder only retargets it to
     * a new index.
     */
    private class RowViewHolder extends ViewHolder {
        RowViewHolder(View v, CustomEditTextListener textListener) {
            super(v);
            this.editTextListener = textListener;
            etInput = (EditText) v.findViewById(R.id.etInput);
            ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
            vDivider = v.findViewById(R.id.vDivider);
            etInput.addTextChangedListener(editTextListener);
        }
    }

    private class HeaderViewHolder extends ViewHolder {
        HeaderViewHolder(View v) {
            super(v);
            // Returning false means the header view's own touch handling still runs after the
            // event is forwarded.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mClickDispatcher != null)
                        mClickDispatcher.dispatchTouchEvent(event);
                    return false;
                }
            });
        }
    }

    private enum ItemType {
        NAME, SURNAME, PHONE, MAIL, ADDRESS, OFFICE_HOURS, WEBSITE
    }

    public static class Item {
        /**
         * Bit flags packed into Item.flags; SURNAME's 0b11 in applyFlags equals ICON_HIDDEN |
         * DIVIDER_VISIBLE.
         */
        static final int FLAG_ICON_HIDDEN       = 0b00000001;
        static final int FLAG_DIVIDER_VISIBLE   = 0b00000010;
        static final int FLAG_EDIT_ALLOWED      = 0b00000100;
        static final int FLAG_MODE_REMOVE       = 0b00001000;

        ItemType type;
        int flags;
        String content;

        public Item(ItemType type, int flags) {
            this.type = type;
            this.flags = flags;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            // Never returns null, so callers can call isEmpty on the result directly.
            return content != null? content : "";
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public int getFlags() {
            return flags;
        }

        public ItemType getType() {
            return type;
        }

        boolean isIconHidden() {
            return (flags & FLAG_ICON_HIDDEN) == FLAG_ICON_HIDDEN;
        }

        boolean isDividerVisible() {
            return (flags & FLAG_DIVIDER_VISIBLE) == FLAG_DIVIDER_VISIBLE;
        }

        boolean isEditAllowed() {
            return (flags & FLAG_EDIT_ALLOWED) == FLAG_EDIT_ALLOWED;
        }

        /**
         * REMOVE when the remove bit is set, otherwise ADD.
         */
        EditMode getEditMode() {
            return (flags & FLAG_MODE_REMOVE) == FLAG_MODE_REMOVE? EditMode.REMOVE : EditMode.ADD;
        }

        @DrawableRes
        int getImageResource() {
            // Every ItemType has a case, so the -1 default is reached only for a constant not
            // listed here.
            switch (type) {
                case PHONE:
                    return R.drawable.ic_phone_grey600;
                case MAIL:
                    return R.drawable.ic_email_grey600;
                case ADDRESS:
                    return R.drawable.ic_map_marker_grey600_24dp;
                case OFFICE_HOURS:
                    return R.drawable.ic_briefcase_grey600;
                case NAME:
                case SURNAME:
                    return R.drawable.ic_account_grey600_24dp;
                case WEBSITE:
                    return R.drawable.ic_earth_grey600;
                default:
                    return -1;
            }
        }

        @StringRes
        int getInputHint() {
            switch (type) {
                case NAME:
                    return R.string.teacher_label_name;
                case SURNAME:
                    return R.string.teacher_label_surname;
                case PHONE:
                    return R.string.teacher_label_phone;
                case MAIL:
                    return R.string.teacher_label_mail;
                case ADDRESS:
                    return R.string.teacher_label_address;
                case OFFICE_HOURS:
                    return R.string.teacher_label_office_hours;
                case WEBSITE:
                    return R.string.teacher_label_website;
                default:
                    return 0;
            }
        }

        int getInputType() {
            switch (type) {
                case NAME:
                case SURNAME:
                    return InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT;
                case PHONE:
                    return InputType.TYPE_CLASS_PHONE;
                case MAIL:
                    return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                case ADDRESS:
                    return InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS;
                case WEBSITE:
                    return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                case OFFICE_HOURS:
                    // TYPE_NULL means the field takes no typed input; office hours change only
                    // through the dialog.
                    return InputType.TYPE_NULL;
                default:
                    return InputType.TYPE_CLASS_TEXT;
            }
        }

        /**
         * NAME and SURNAME have no Data counterpart; a type with no mapping returns null, and
         * setTeacherData skips it.
         */
        static ItemType getType(Teacher.Data.Type dataType) {
            switch (dataType) {
                case PHONE:
                    return ItemType.PHONE;
                case MAIL:
                    return ItemType.MAIL;
                case ADDRESS:
                    return ItemType.ADDRESS;
                case OFFICE_HOURS:
                    return ItemType.OFFICE_HOURS;
                case WEBSITE:
                    return ItemType.WEBSITE;
                default:
                    return null;
            }
        }

        /**
         * Returns null for NAME and SURNAME; getTeacherData never passes those types.
         */
        static Teacher.Data.Type getDataType(ItemType teacherType) {
            switch (teacherType) {
                case PHONE:
                    return Teacher.Data.Type.PHONE;
                case MAIL:
                    return Teacher.Data.Type.MAIL;
                case ADDRESS:
                    return Teacher.Data.Type.ADDRESS;
                case OFFICE_HOURS:
                    return Teacher.Data.Type.OFFICE_HOURS;
                case WEBSITE:
                    return Teacher.Data.Type.WEBSITE;
                default:
                    return null;
            }
        }

        static class ItemComparator implements Comparator<Item> {
            /**
             * The position in this array decides the sort order; a type not found gets index -1
             * and sorts first.
             */
            private static final ItemType[] order = new ItemType[] {
                ItemType.NAME,
                ItemType.SURNAME,
                ItemType.PHONE,
                ItemType.MAIL,
                ItemType.ADDRESS,
                ItemType.OFFICE_HOURS,
                ItemType.WEBSITE
            };

            @Override
            public int compare(Item item1, Item item2) {
                // Collections.sort is stable, so rows of the same type, such as two phones, keep
                // the order in which they were added.
                int o1 = getTypeIndex(item1.getType());
                int o2 = getTypeIndex(item2.getType());
                return o1 < o2? -1 : (o1 > o2? 1 : 0);
            }

            private int getTypeIndex(ItemType type) {
                int index = -1;
                for (int i = 0; i < order.length && index < 0; i++)
                    if (order[i] == type)
                        index = i;
                return index;
            }

            @Override
            public boolean equals(Object obj) {
                return false;
            }
        }
    }

    /**
     * One instance per row holder, writing edits into the item at the index it was last given.
     */
    private class CustomEditTextListener implements TextWatcher {
        private int position;
        private boolean ignore = false;

        void updatePosition(int position) {
            this.position = position;
        }

        void setShouldIgnoreChanges(boolean ignore) {
            this.ignore = ignore;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!ignore) {
                try {
                    // An index that no longer exists in mContents throws, and that edit is
                    // dropped.
                    mContents.get(position).setContent(editable.toString());
                } catch (Exception ignore) { }
            }
        }
    }

    private static class MenuBuilder {
        /**
         * Minimum number of rows fillMenu guarantees for each repeatable type; each is one.
         */
        private static final int defaultPhone       = 0b000001;
        private static final int defaultMail        = 0b000001;
        private static final int defaultAddress     = 0b000001;
        private static final int defaultOfficeHours = 0b000001;
        private static final int defaultWebsite     = 0b000001;

        int cName = 0;
        int cSurname = 0;
        int cPhone = 0;
        int cMail = 0;
        int cAddress = 0;
        int cOfficeHours = 0;
        int cWebsite = 0;

        ArrayList<Item> menu = new ArrayList<>();

        MenuBuilder() { }

        /**
         * A second name or surname is dropped, while other types may repeat; for example, two
         * phone values give two phone rows.
         */
        void addItem(ItemType type, String content) {
            // No more than one name/surname
            if ((type == ItemType.NAME && cName >= 1) || (type == ItemType.SURNAME && cSurname >= 1))
                return;

            // Flags start at zero; applyFlags sets the final values after sorting.
            Item item = new Item(type, 0b00);
            item.setContent(content);
            menu.add(item);

            // Counting
            switch (type) {
                case NAME:
                    cName++;
                    break;
                case SURNAME:
                    cSurname++;
                    break;
                case PHONE:
                    cPhone++;
                    break;
                case MAIL:
                    cMail++;
                    break;
                case ADDRESS:
                    cAddress++;
                    break;
                case OFFICE_HOURS:
                    cOfficeHours++;
                    break;
                case WEBSITE:
                    cWebsite++;
                    break;
            }
        }

        /**
         * Padding rows are appended at the end with no content, and sortMenu later moves them into
         * type order.
         */
        private void fillMenu() {
            if (cName <= 0)
                menu.add(new Item(ItemType.NAME, 0b0));
            if (cSurname <= 0)
                menu.add(new Item(ItemType.SURNAME, 0b0));
            while (cPhone < defaultPhone) {
                menu.add(new Item(ItemType.PHONE, 0b0));
                cPhone++;
            }
            while (cMail < defaultMail) {
                menu.add(new Item(ItemType.MAIL, 0b0));
                cMail++;
            }
            while (cAddress < defaultAddress) {
                menu.add(new Item(ItemType.ADDRESS, 0b0));
                cAddress++;
            }
            while (cOfficeHours < defaultOfficeHours) {
                menu.add(new Item(ItemType.OFFICE_HOURS, 0b0));
                cOfficeHours++;
            }
            while (cWebsite < defaultWebsite) {
                menu.add(new Item(ItemType.WEBSITE, 0b0));
                cWebsite++;
            }
        }

        private void sortMenu() {
            Collections.sort(menu, new Item.ItemComparator());
        }

        /**
         * Flags depend on neighbours in the sorted list. For NAME, SURNAME, PHONE, PHONE, MAIL,
         * the first PHONE has prev null (the name cases never set prev) and the same type next, so
         * it gets 0b0; the second PHONE has prev PHONE and next MAIL, so it gets icon hidden plus
         * divider. The last row has no next, so it gets no divider.
         */
        private void applyFlags() {
            ItemType prev = null;
            ItemType current;
            ItemType next;
            for (int i = 0; i < menu.size(); i++) {
                Item item = menu.get(i);
                switch (item.getType()) {
                    case NAME:
                        item.setFlags(0b0);
                        break;
                    case SURNAME:
                        item.setFlags(0b11);
                        break;
                    default:
                        current = item.getType();
                        next = null;
                        try {
                            // Past the end, get throws IndexOutOfBoundsException, which is caught
                            // and leaves next null.
                            next = menu.get(i + 1).getType();
                        } catch (Exception ignore) { }
                        int flags = 0b0;
                        if (prev == current)
                            flags |= Item.FLAG_ICON_HIDDEN;
                        if (next != current && next != null)
                            flags |= Item.FLAG_DIVIDER_VISIBLE;
                        item.setFlags(flags);
                        prev = current;
                        break;
                }
            }
        }

        /**
         * Order matters: padding before sorting puts the added rows in type order, and sorting
         * before flags lets applyFlags compare real neighbours.
         */
        public ArrayList<Item> build() {
            fillMenu();
            sortMenu();
            applyFlags();
            return menu;
        }

        /**
         * Hand-made list with one row of each type, used before any data is set.
         */
        public static ArrayList<Item> getDefaults() {
            ArrayList<Item> res = new ArrayList<>();
            res.add(new Item(ItemType.NAME, 0b0));
            res.add(new Item(ItemType.SURNAME, Item.FLAG_ICON_HIDDEN | Item.FLAG_DIVIDER_VISIBLE));
            res.add(new Item(ItemType.PHONE, Item.FLAG_DIVIDER_VISIBLE | Item.FLAG_EDIT_ALLOWED));
            res.add(new Item(ItemType.MAIL, Item.FLAG_DIVIDER_VISIBLE | Item.FLAG_EDIT_ALLOWED));
            res.add(new Item(ItemType.ADDRESS, Item.FLAG_DIVIDER_VISIBLE | Item.FLAG_EDIT_ALLOWED));
            res.add(new Item(ItemType.OFFICE_HOURS, Item.FLAG_DIVIDER_VISIBLE | Item.FLAG_EDIT_ALLOWED));
            res.add(new Item(ItemType.WEBSITE, Item.FLAG_EDIT_ALLOWED));
            return res;
        }
    }

    private enum EditMode {
        ADD, REMOVE
    }
}

/*
 * Feeds one teacher's detail rows into a RecyclerView, one row per Teacher.Data entry. Setup loads
 * the rows from the default database helper, merges every SUBJECT row into one comma-joined row of
 * subject names, and sorts the result with the data comparator. Binding picks a label and icon by
 * row type and renders office hours as a weekday and time. Tapping a phone, mail, address or
 * website row starts a matching system intent through the adapter's context. mContents stays null
 * while no teacher is set, so the list shows zero rows.
 */
package zalbevik.android.gradehelper.teachers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.models.Teacher;
import zalbevik.android.gradehelper.utilities.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;

public class TeacherInfoListAdapter
        extends RecyclerView.Adapter<TeacherInfoListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Built lazily on first use by getOfficeHoursFormat and then reused for every bind.
     */
    private SimpleDateFormat mOfficeHoursFormat;

    private Teacher mTeacher;
    /**
     * Holds the sorted rows shown by the list; it is replaced, not edited, on each setup.
     */
    private ArrayList<Teacher.Data> mContents;

    //--------------------------------------------------------//
    // Constructor and setters
    //--------------------------------------------------------//

    public TeacherInfoListAdapter(Context context, @Nullable Teacher teacher, boolean setup) {
        mContext = context;
        mTeacher = teacher;

        // With setup false, rows are not loaded until setTeacher is called. Passing false to setup
        // only suppresses the notify on the non-null branch; a null teacher still triggers
        // notifyDataSetChanged.
        if (setup) setup(false);
    }

    /**
     * Always reloads from the database and refreshes the list, even if the same teacher is passed
     * again.
     */
    public void setTeacher(@Nullable Teacher teacher) {
        mTeacher = teacher;
        setup(true);
    }

    private void setup(boolean notify) {
        // Clearing to null makes getItemCount return 0. The null branch notifies regardless of the
        // flag.
        if (mTeacher == null) {
            mContents = null;
            notifyDataSetChanged();
        } else {
            DatabaseHelper helper = DatabaseManager.getDefaultHelper(mContext);
            ArrayList<Teacher.Data> teacherData = helper
                    .getTeacherData(mTeacher.getId());

            // Subjects are merged before sorting, so the merged row's final position is decided by
            // the comparator.
            teacherData = setupSubjects(helper, teacherData);

            Collections.sort(teacherData, new Teacher.Data.Comparator());
            mContents = teacherData;

            if (notify) notifyDataSetChanged();
        }
    }

    /**
     * Edits the given list in place and returns it. SUBJECT rows carry a subject id as text, and
     * all of them are removed. Ids that fail to parse are printed and dropped, and repeated ids
     * are kept once. For example, SUBJECT rows "4", "4" and "x" give ids [4], and the row is
     * replaced by a single row holding that subject's name.
     */
    private ArrayList<Teacher.Data> setupSubjects(DatabaseHelper helper,
            ArrayList<Teacher.Data> data) {
        ArrayList<Integer> subjectIds = new ArrayList<>();
        ListIterator<Teacher.Data> it = data.listIterator();
        Teacher.Data placeholder;

        while (it.hasNext()) {
            placeholder = it.next();

            if (placeholder.getType() == Teacher.Data.Type.SUBJECT) {
                //Read id and add it to the arraylist
                try {
                    int subjectId = Integer.parseInt(placeholder.getContent());
                    if (!subjectIds.contains(subjectId)) subjectIds.add(subjectId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Subjects are merged into a single row below
                it.remove();
            }
        }

        //Retrieve subjects' names and use them
        ArrayList<Subject> subjects = helper.getSubjects(subjectIds);
        StringBuilder subjectNames = new StringBuilder();

        // The separator goes only between names, so names A and B give "A, B" with no trailing
        // comma.
        for (int i = 0; i < subjects.size(); i++) {
            subjectNames.append(subjects.get(i).getName());
            if (i + 1 < subjects.size()) subjectNames.append(", ");
        }

        // Add a single subjects row if any subject names were found
        if (!subjectNames.toString().isEmpty()) {
            // Built only when at least one name was found, so a teacher with no resolvable
            // subjects gets no subject row at all.
            placeholder = new Teacher.Data.Builder()
                    .type(Teacher.Data.Type.SUBJECT)
                    .content(subjectNames.toString())
                    .build();

            // Inserting at index 0 is overridden by the sort that follows in setup.
            data.add(0, placeholder);
        }

        return data;
    }

    //--------------------------------------------------------//
    // Adapter methods
    //--------------------------------------------------------//

    @Override
    public TeacherInfoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.lr_teacher_info, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TeacherInfoListAdapter.ViewHolder holder, int position) {
        // The list is non-null whenever binding happens, because getItemCount reports 0 while it
        // is null.
        final Teacher.Data item = mContents.get(position);
        final String content = item.getContent();
        String relevantText;

        final Teacher.Data.Type type = item.getType();

        switch (type) {
            default: relevantText = content;
                break;
            // Office-hours content is epoch milliseconds stored as text and formatted as "EEEE,
            // H:mm" in the configured locale, then capitalized. Non-numeric content throws while
            // parsing and leaves relevantText null.
            case OFFICE_HOURS:
                try {
                    long timestamp = Long.parseLong(content);
                    Date date = new Date(timestamp);

                    relevantText = getOfficeHoursFormat().format(date);
                    relevantText = StringUtils.capitalize(relevantText, false, false);
                } catch (Exception e) {
                    relevantText = null;
                }
                break;
        }

        // A null text, which comes from unparsable office hours, is shown as "-".
        holder.tvTitle.setText(relevantText != null ? relevantText : "-");
        holder.tvSubtitle.setText(mContext.getString(getHintResource(type)));
        holder.ivIcon.setImageResource(getImageResource(type));

        // The listener is set again on every bind, so a recycled view never keeps the previous
        // row's action. type and content are captured as final for it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case PHONE:
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.fromParts("tel", content, null));
                        mContext.startActivity(intent);
                        break;
                    case MAIL:
                        intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.fromParts("mailto", content, null));
                        mContext.startActivity(intent);
                        break;
                    case ADDRESS:
                        // Spaces become '+' so the address can go in the geo query. setPackage
                        // limits the intent to the one package named here, so it resolves only
                        // when that app is installed.
                        Uri gmmIntentUri = Uri.parse(
                                "geo:0,0?q=" + content.replace(" ", "+"));
                        intent = new Intent(
                                Intent.ACTION_VIEW, gmmIntentUri);
                        intent.setPackage("com.google.android.apps.maps");
                        mContext.startActivity(intent);
                        break;
                    case WEBSITE:
                        String url = content;
                        if (!content.startsWith("http://") && !content.startsWith("https://"))
                            url = "http://" + content;
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                        break;
                    // SUBJECT, OFFICE_HOURS and any other types have no tap action.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContents != null ? mContents.size() : 0;
    }

    //--------------------------------------------------------//
    // Helper methods
    //--------------------------------------------------------//

    @DrawableRes
    private int getImageResource(Teacher.Data.Type type) {
        int resource;

        switch (type) {
            // The default covers any type not listed below, with a generic information icon.
            default: resource = R.drawable.ic_information_outline_grey600_24dp;
                break;
            case OFFICE_HOURS: resource = R.drawable.ic_briefcase_grey600;
                break;
            case PHONE: resource = R.drawable.ic_phone_grey600;
                break;
            case MAIL: resource = R.drawable.ic_email_grey600;
                break;
            case ADDRESS:
                resource = R.drawable.ic_map_marker_grey600_24dp;
                break;
            case WEBSITE: resource = R.drawable.ic_earth_grey600;
                break;
            case SUBJECT: resource = R.drawable.ic_school_grey600_24dp;
                break;
        }
        return resource;
    }

    @StringRes
    private int getHintResource(Teacher.Data.Type type) {
        int resource;

        switch (type) {
            // Unlisted types fall back to the generic "other" label.
            default: resource = R.string.label_other;
                break;
            case OFFICE_HOURS: resource = R.string.teacher_label_office_hours;
                break;
            case PHONE: resource = R.string.teacher_label_phone;
                break;
            case MAIL: resource = R.string.teacher_label_mail;
                break;
            case ADDRESS: resource = R.string.teacher_label_address;
                break;
            case WEBSITE: resource = R.string.teacher_label_website;
                break;
            case SUBJECT: resource = R.string.drawer_subjects;
                break;
        }

        return resource;
    }

    private SimpleDateFormat getOfficeHoursFormat() {
        if (mOfficeHoursFormat == null) {
            // The locale is read once, on first use, so a later configuration change does not
            // affect this adapter's format. A missing locale falls back to English.
            Locale locale = mContext.getResources().getConfiguration().locale;
            if (locale == null) locale = Locale.ENGLISH;
            mOfficeHoursFormat = new SimpleDateFormat("EEEE, H:mm", locale);
        }
        return mOfficeHoursFormat;
    }

    //--------------------------------------------------------//
    // ViewHolder
    //--------------------------------------------------------//

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvTitle;
        TextView tvSubtitle;

        public ViewHolder(View v) {
            super(v);

            // The child views are looked up once per inflated row and reused on every later bind.
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
            ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
        }
    }
}

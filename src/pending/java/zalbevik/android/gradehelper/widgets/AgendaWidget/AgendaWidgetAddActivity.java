/*
 * Shows a small untitled chooser for adding a homework, exam or event from the agenda widget. Each
 * of the three type buttons goes through startAddActivity, which opens AddActivity with a "Type"
 * string extra and then closes this screen. The cancel button only closes it.
 */
package zalbevik.android.gradehelper.Widgets.AgendaWidget;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import zalbevik.android.gradehelper.AddActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;

public class AgendaWidgetAddActivity extends AppCompatActivity {
    /**
     * The three listeners differ only in the type string they pass; the reminder button sends
     * "Event", not "Reminder".
     */
    final View.OnClickListener homeworkListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startAddActivity("Homework");
        }
    };

    final View.OnClickListener examListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startAddActivity("Exam");
        }
    };

    final View.OnClickListener reminderListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startAddActivity("Event");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because once the content
        // is set the window can no longer change its features.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_agenda_widget_add);

        //  Listeners
        findViewById(R.id.btHomework).setOnClickListener(homeworkListener);
        findViewById(R.id.btExam).setOnClickListener(examListener);
        findViewById(R.id.btReminder).setOnClickListener(reminderListener);

        TextView btCancel = (TextView) findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Roboto Medium is applied to the cancel button and the title in code only below API level
        // 21; on newer levels the layout's own styling is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            btCancel.setTypeface(Fontutils.robotoMedium(this));

            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvTitle.setTypeface(Fontutils.robotoMedium(this));
        }
    }

    private void startAddActivity(String type) {
        //  Create intent for AddActivity
        Intent i = new Intent(this, AddActivity.class);

        //  Setup extras
        Bundle extras = new Bundle();
        extras.putString("Type", type);
        i.putExtras(extras);

        //  Start AddActivity
        startActivity(i);
        // Finishing right after startActivity takes the chooser off the back stack, so leaving
        // AddActivity does not return to it.
        finish();
    }
}

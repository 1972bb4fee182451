/*
 * Screen with three buttons wired to listeners from the hl package. Its static onType4Clicked,
 * onType5Clicked and onType6Clicked entry points each open CommitActivity with entity_type 4, 5 or
 * 6 and then close this screen.
 */
package zalbevik.android.gradehelper.widgets.agenda;

import zalbevik.android.gradehelper.CommitActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import zalbevik.android.gradehelper.R;

import hl.AgendaActivityClickListenerP;
import hl.AgendaActivityClickListenerO;
import hl.AgendaActivityClickListenerQ;

public final class AgendaWidgetAddActivity extends AppCompatActivity {

    /**
     * Each listener is built once per activity and holds a reference to it; field initializers run
     * before onCreate, so the listeners exist by the time the buttons are wired.
     */
    private final View.OnClickListener homeworkListener = new AgendaActivityClickListenerO(this);

    private final View.OnClickListener examListener = new AgendaActivityClickListenerP(this);

    private final View.OnClickListener reminderListener = new AgendaActivityClickListenerQ(this);

    public static void onType4Clicked(AgendaWidgetAddActivity agendaWidgetAddActivity, View view) {
        launchCommitType4(agendaWidgetAddActivity, view);
    }

    public static void onType5Clicked(AgendaWidgetAddActivity agendaWidgetAddActivity, View view) {
        launchCommitType5(agendaWidgetAddActivity, view);
    }

    public static void onType6Clicked(AgendaWidgetAddActivity agendaWidgetAddActivity, View view) {
        launchCommitType6(agendaWidgetAddActivity, view);
    }

    private static final void launchCommitType5(AgendaWidgetAddActivity agendaWidgetAddActivity, View view) {
        agendaWidgetAddActivity.launchCommit(5);
    }

    private static final void launchCommitType4(AgendaWidgetAddActivity agendaWidgetAddActivity, View view) {
        agendaWidgetAddActivity.launchCommit(4);
    }

    private static final void launchCommitType6(AgendaWidgetAddActivity agendaWidgetAddActivity, View view) {
        agendaWidgetAddActivity.launchCommit(6);
    }

    /**
     * Example: launchCommit(5) starts CommitActivity with the extra entity_type=5, then finish
     * removes this screen, so going back from CommitActivity does not return here.
     */
    private final void launchCommit(int type) {
        final Intent intent = new Intent(this, CommitActivity.class);
        intent.putExtra("entity_type", type);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        supportRequestWindowFeature(1);
        setContentView(R.layout.activity_agenda_widget_add);
        findViewById(R.id.btHomework).setOnClickListener(this.homeworkListener);
        findViewById(R.id.btExam).setOnClickListener(this.examListener);
        findViewById(R.id.btReminder).setOnClickListener(this.reminderListener);
    }
}

/*
 * Drives ServiceLoginActivity and the two register clients, ArgoApi and ClasseVivaApi, end to end
 * against local servers from the register package. Their URLs are written into preferences before
 * each test so that the clients call them. Each sign-in test seeds a student and data, first tries
 * a wrong password, which must show an error dialog and leave no service enabled, then signs in
 * with the right one. It then takes the enabled service, loads its credentials, connects and syncs
 * through status callbacks. Results are read from the service's database and from fragments hosted
 * in a bare AppCompatActivity, and every wait polls while idling the main looper because the
 * clients answer from other threads.
 */
package zalbevik.android.gradehelper.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.settings.callbacks.PreferencesHelper;
import register.ArgoLocalServer;
import register.ClasseVivaLocalServer;
import zalbevik.android.gradehelper.HomeFragment;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.argo.ArgoApi;
import zalbevik.android.gradehelper.api.classeviva.ClasseVivaApi;
import zalbevik.android.gradehelper.api.classeviva.NoticeFragment;
import zalbevik.android.gradehelper.api.helpers.StatusCodes;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in to a school register, both kinds, against the replacement servers
 * in stubs/register: a wrong password is refused, the right one enables the service, whose grades,
 * agenda and notices are synced into its store and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolRegisterTest {
    private final Context app = ApplicationProvider.getApplicationContext();
    private ArgoLocalServer argo;
    private ClasseVivaLocalServer classeViva;

    @Before
    public void startServers() throws Exception {
        // The servers are started first because their URLs are only known once they run. commit()
        // writes synchronously, so the preferences are in place before any activity reads them.
        argo = ArgoLocalServer.start();
        classeViva = ClasseVivaLocalServer.start();
        PreferencesHelper.getPreferences(app).edit()
                .putString("pref_argo_url", argo.getUrl())
                .putString("pref_classeviva_url", classeViva.getUrl())
                .commit();
    }

    @After
    public void stopServers() {
        argo.stop();
        classeViva.stop();
    }

    /** Runs the main looper until the client's threads have called back. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once.
        // Otherwise the loop runs up to 500 rounds of idling and 10 ms sleeps, and the final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The callback stores the status in a one-element array because a lambda cannot assign a
     * local. Zero stands for no answer yet, so the wait ends on the first nonzero status, which
     * must then equal SUCCESS.
     */
    private static void run(java.util.function.Consumer<OnPostExecuteListener> call) throws InterruptedException {
        final int[] code = {0};
        call.accept((status, response) -> code[0] = status);
        waitFor(() -> code[0] != 0);
        assertEquals(StatusCodes.SUCCESS, code[0]);
    }

    private static String message(MaterialDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.md_text_message)).getText().toString();
    }

    /**
     * Collects the text of every TextView, depth first through nested view groups.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static List<String> shown(RecyclerView list) {
        // A RecyclerView creates rows only during a layout pass. The exact 1080 by 20000 size lets
        // every row of these short lists be laid out and bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        texts(list, out);
        return out;
    }

    private static List<String> titles(List<Item> items) {
        List<String> out = new ArrayList<>();
        // Any item that is not an Exam is cast to Homework.
        for (Item item : items) out.add(item instanceof Exam ? ((Exam) item).getTitle() : ((Homework) item).getTitle());
        return out;
    }

    private Activity login(String service) {
        Intent intent = new Intent(app, ServiceLoginActivity.class).putExtra("extra_api_identifier", service);
        // setup() takes the activity through create, start and resume, so its fields and buttons
        // can be used right away.
        return Robolectric.buildActivity(ServiceLoginActivity.class, intent).setup().get();
    }

    private static void type(Activity login, int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    /**
     * The wrong password must bring up a dialog formatted with status 401 and its description, and
     * Service.getServiceEnabled must still return null.
     */
    private void refusedAsWrongCredentials(Activity login) throws InterruptedException {
        login.findViewById(R.id.btNext).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string.classeviva_login_error_format, StatusCodes.getDescription(401), 401),
                message((MaterialDialog) ShadowDialog.getLatestDialog()));
        assertNull(Service.getServiceEnabled(app));
    }

    private static JSONObject json(Object... keyValues) throws Exception {
        JSONObject object = new JSONObject();
        // Arguments alternate between a key and its value; the key is cast to String.
        for (int i = 0; i < keyValues.length; i += 2) object.put((String) keyValues[i], keyValues[i + 1]);
        return object;
    }

    @Test
    public void leavingWhileTheSignInRunsEndsQuietly() throws Exception {
        // Both servers know the student, so either sign-in could succeed if it were allowed to
        // finish.
        argo.addStudent("SG12345", "mario.rossi", "secret", "MARIO", "ROSSI");
        classeViva.addStudent("S1234567", "secret", "S1234567X", "MARIO", "ROSSI");
        for (String api : new String[]{"ArgoScuolaNext", "ClasseViva"}) {
            Intent intent = new Intent(app, ServiceLoginActivity.class).putExtra("extra_api_identifier", api);
            // The controller is kept so that the page can be taken through pause, stop and destroy
            // while the request is still running.
            ActivityController<ServiceLoginActivity> screen = Robolectric.buildActivity(ServiceLoginActivity.class, intent).setup();
            Activity login = screen.get();
            // Only the ArgoScuolaNext form is given a school id.
            boolean argoLogin = api.equals("ArgoScuolaNext");
            if (argoLogin) type(login, R.id.etSchoolID, "SG12345");
            type(login, R.id.etLogin, argoLogin ? "mario.rossi" : "S1234567");
            type(login, R.id.etPassword, "secret");
            // The spinner is captured before the page is destroyed. The loop goes on once the late
            // callback has hidden it.
            View progress = login.findViewById(R.id.progressBar);
            login.findViewById(R.id.btNext).performClick();
            // The user leaves before the server has answered; the answer comes to a detached page.
            screen.pause().stop().destroy();
            waitFor(() -> progress.getVisibility() == View.GONE);
        }
    }

    @Test
    public void classeVivaSignInSyncsGradesAgendaAndNotices() throws Exception {
        classeViva.addStudent("S1234567", "secret", "S1234567X", "MARIO", "ROSSI");
        // Two periods: the grade of 2017-10-05 falls in the first and the one of 2018-03-02 in the
        // second, which gives the terms 1 and 2 expected after the sync.
        classeViva.add("S1234567", "periods", json("dateStart", "2017-09-01", "dateEnd", "2018-01-31", "periodDesc", "Trimestre"));
        classeViva.add("S1234567", "periods", json("dateStart", "2018-02-01", "dateEnd", "2018-06-30", "periodDesc", "Pentamestre"));
        classeViva.add("S1234567", "subjects", json("id", 1, "description", "MATEMATICA", "teachers", new org.json.JSONArray().put(json("teacherName", "BIANCHI PAOLA"))));
        // Subject names arrive in upper case, and the stored grade is expected as "Matematica".
        // The components Scritto and Orale are expected as WRITTEN and ORAL.
        classeViva.add("S1234567", "grades", json("subjectDesc", "MATEMATICA", "evtDate", "2017-10-05", "displayValue", "7+", "componentDesc", "Scritto", "notesForFamily", "Buono"));
        classeViva.add("S1234567", "grades", json("subjectDesc", "MATEMATICA", "evtDate", "2018-03-02", "displayValue", "6", "componentDesc", "Orale", "notesForFamily", ""));
        classeViva.add("S1234567", "agenda", json("evtDatetimeBegin", "2017-10-10T08:00:00+02:00", "notes", "Verifica di algebra", "subjectDesc", "MATEMATICA", "authorName", "BIANCHI PAOLA"));
        // Outside the school year the client asks for.
        classeViva.add("S1234567", "agenda", json("evtDatetimeBegin", "2018-09-12T08:00:00+02:00", "notes", "Verifica d'ingresso", "subjectDesc", "MATEMATICA", "authorName", "BIANCHI PAOLA"));
        // The notice is given a title and a body. NoticeFragment lists the title, and the dialog
        // opened by a click shows the body.
        classeViva.addNotice("S1234567", json("pubId", 42, "cntTitle", "Uscita didattica", "cntCategory", "Circolare", "cntValidFrom", "2017-10-01", "cntStatus", "active"), "Partenza alle 8 dal cortile.", null);

        Activity login = login("ClasseViva");
        type(login, R.id.etLogin, "S1234567");
        type(login, R.id.etPassword, "wrong");
        refusedAsWrongCredentials(login);
        type(login, R.id.etPassword, "secret");
        login.findViewById(R.id.btNext).performClick();
        // A successful sign-in finishes the login activity.
        waitFor(login::isFinishing);

        ClasseVivaApi service = (ClasseVivaApi) Service.getServiceEnabled(app);
        // The account name is expected in title case, built from the upper-case first and last
        // names the server was given.
        assertEquals("Mario Rossi", service.getAccountName());
        // The order is loadCredentials, then connect, then the two syncs. Each run waits for its
        // callback and requires SUCCESS.
        service.loadCredentials();
        run(l -> service.connect(null, false, l));
        run(l -> service.sync(Service.SyncMode.GRADES, true, l));
        run(l -> service.sync(Service.SyncMode.AGENDA, true, l));
        List<String> grades = new ArrayList<>();
        // The grades are sorted with "date asc", so the written grade from October comes before
        // the oral one from March.
        for (Grade grade : service.getDatabase().getGrades(null, "date asc")) grades.add(grade.getSubject() + " " + grade.getType() + " " + grade.getTerm());
        assertEquals(Arrays.asList("Matematica WRITTEN 1", "Matematica ORAL 2"), grades);
        assertEquals(Arrays.asList("Verifica di algebra"), titles(service.getDatabase().getItems()));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        NoticeFragment notices = new NoticeFragment();
        // commitNow attaches the fragment synchronously, so its RecyclerView can be looked up on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Notices load asynchronously, so the test waits until the adapter holds the one seeded
        // notice.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(shown(list).contains("Uscita didattica"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The dialog, its message view and the text can appear at different moments, so all three
        // are part of the condition.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.md_text_message) != null
                && message((MaterialDialog) ShadowDialog.getLatestDialog()).startsWith("Partenza"));
    }

    @Test
    public void argoSignInSyncsGradesAndHomeShowsTheHomework() throws Exception {
        argo.addStudent("SG12345", "mario.rossi", "secret", "MARIO", "ROSSI");
        // The grade is dated today and the homework three days later. After that, c stays on the
        // homework date, which decides the school year below.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALY);
        Calendar c = Calendar.getInstance();
        argo.add("mario.rossi", "votigiornalieri", json("codVotoPratico", "N", "datGiorno", day.format(c.getTime()), "decValore", 8.0, "desMateria", "STORIA", "desCommento", "Interrogazione sul Risorgimento"));
        c.add(Calendar.DAY_OF_YEAR, 3);
        argo.add("mario.rossi", "compiti", json("desCompiti", "Esercizi pag. 12", "desMateria", "MATEMATICA", "datGiorno", day.format(c.getTime())));

        Activity login = login("ArgoScuolaNext");
        type(login, R.id.etSchoolID, "SG12345");
        type(login, R.id.etLogin, "mario.rossi");
        type(login, R.id.etPassword, "wrong");
        refusedAsWrongCredentials(login);
        type(login, R.id.etPassword, "secret");
        login.findViewById(R.id.btNext).performClick();
        // Second page: the two terms, split where the end of the first is picked.
        waitFor(() -> ((ViewPager) login.findViewById(R.id.viewPager)).getCurrentItem() == 1);
        // The click opens the date picker fragment tagged diag_end_first.
        login.findViewById(R.id.vEndFirst).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ((AppCompatActivity) login).getSupportFragmentManager().findFragmentByTag("diag_end_first");
        // A school year begins in September. A homework date in October gives the same year, so
        // the first term ends the following 31 January. A date in March gives the previous year,
        // so the term ends on 31 January of that March's year.
        int schoolYear = c.get(Calendar.MONTH) >= Calendar.SEPTEMBER ? c.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 1;
        // The picker's listener is called directly with the date, without tapping the calendar.
        picker.getOnDateSetListener().onDateSet(picker, schoolYear + 1, Calendar.JANUARY, 31);
        login.findViewById(R.id.btNext).performClick();
        // The second Next completes the sign-in at once, with no wait, so the page is already
        // finishing.
        assertTrue(login.isFinishing());

        ArgoApi service = (ArgoApi) Service.getServiceEnabled(app);
        assertEquals("Mario Rossi", service.getAccountName());
        service.loadCredentials();
        run(l -> service.connect(null, false, l));
        run(l -> service.sync(Service.SyncMode.GRADES, true, l));
        // With codVotoPratico "N", the first stored grade is expected with a title-case subject
        // and type ORAL.
        Grade grade = service.getDatabase().getGrades(null).get(0);
        assertEquals("Storia ORAL", grade.getSubject() + " " + grade.getType());

        // HOME signs in and syncs the agenda by itself, then lists the homework.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        waitFor(() -> !home.isSyncing());
        // The homework seeded three days ahead must be among the texts of the home list.
        assertTrue(shown(host.findViewById(R.id.recyclerView)).contains("Esercizi pag. 12"));
    }
}

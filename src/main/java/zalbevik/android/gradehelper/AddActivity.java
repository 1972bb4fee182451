package zalbevik.android.gradehelper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the older dialogs with the kind of item to add in the "Type" extra; the older AddActivity itself
 * is not among the restored sources, and its callers use nothing of it but the class.
 */
public class AddActivity extends AppCompatActivity {
}

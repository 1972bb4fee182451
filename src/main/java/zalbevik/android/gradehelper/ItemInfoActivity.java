package zalbevik.android.gradehelper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the older screens with an item's bundle in the extras; the older ItemInfoActivity itself is not
 * among the restored sources, and its callers use nothing of it but the class.
 */
public class ItemInfoActivity extends AppCompatActivity {
}

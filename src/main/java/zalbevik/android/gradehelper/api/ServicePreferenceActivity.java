/*
 * Opens the settings screen of one configured service, whose id arrives as the "k_id" intent
 * extra. onCreate themes the window, then loadService looks the service up and keeps it only if it
 * reports ready; on failure the activity finishes before the toolbar is touched. The toolbar then
 * shows the service's API name with an up arrow, and the service's own preference fragment fills
 * the container. When the service gives no fragment, the activity finishes, and the up arrow also
 * closes it.
 */
package zalbevik.android.gradehelper.api;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.ThemeUtils;

public class ServicePreferenceActivity extends AppCompatActivity {
    private Service service;

    /**
     * Gives false at the first gap: no extras, no id, no service for that id, or a service that is
     * not ready. The field is set only on success, so code after a true result can use it without
     * a null check.
     */
    private boolean loadService(){
        Bundle b = getIntent().getExtras();
        if (b == null)
            return false;

        String id = b.getString("k_id");
        if (id == null)
            return false;

        // This local shadows the field until the ready check passes.
        Service service = Service.getService(this, id);
        if (service == null || !service.isServiceReady())
            return false;

        this.service = service;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.INSTANCE.applyTheme(this);
        setContentView(R.layout.activity_service_preference);

        if (Build.VERSION.SDK_INT >= 21){
            int color = ColorManager.Theme.getColorPrimaryDark(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }

        // Must run before the toolbar setup, which reads the service's API name.
        if (!loadService()){
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(service.getApiName());

        setSupportActionBar(toolbar);
        // Guarded because getSupportActionBar may return null, though the toolbar was installed
        // just above.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Fragment f = service.getPreferenceFragment();
        if (f != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, f);
            transaction.commit();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The home item is the up arrow enabled in onCreate; it closes this screen instead of
            // navigating to a parent activity.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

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
import zalbevik.android.gradehelper.utilities.ThemeHelper;
import zalbevik.android.gradehelper.utilities.ThemeHelper2;

/**
 * Shows the settings fragment of one ApiService, found by the "k_id" extra, and closes itself if
 * none can be shown.
 */
public class ServicePreferenceActivity extends AppCompatActivity {
    private ApiService service;

    /**
     * Returns false when extras, the id, or an available service are missing; the field is set
     * only on success.
     */
    private boolean loadService(){
        Bundle b = getIntent().getExtras();
        if (b == null)
            return false;

        String id = b.getString("k_id");
        if (id == null)
            return false;

        ApiService service = ApiService.find(this, id);
        if (service == null || !service.isAvailable())
            return false;

        this.service = service;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper2.apply(this);
        setContentView(R.layout.activity_service_preference);

        // Done before the service check, so the color is set even on the path that finishes at
        // once.
        if (Build.VERSION.SDK_INT >= 21){
            int color = ThemeHelper.ColorProvider.statusBarColor(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }

        // Finishing without showing anything is the only outcome when no usable service was found.
        if (!loadService()){
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(service.getTitle());

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().r(true);

        // A service with no settings fragment has nothing to show here, so the screen closes.
        Fragment f = service.getFragment();
        if (f != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.l(R.id.container, f);
            transaction.e();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow just closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

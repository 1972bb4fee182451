package zalbevik.android.gradehelper.api;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.argo.ArgoFragment;
import zalbevik.android.gradehelper.api.classeviva.ClasseVivaFragment;
import zalbevik.android.gradehelper.utilities.ThemeHelper;
import zalbevik.android.gradehelper.utilities.ThemeHelper2;

/**
 * Hosts the login screen for one school service, picked by the "extra_api_identifier" intent extra
 * and shown in R.id.container.
 */
public class ServiceLoginActivity extends AppCompatActivity {
    private Fragment fragment = null;

    /**
     * Sets fragment at most once; on a missing or unknown identifier it shows an error toast,
     * finishes and leaves fragment null.
     */
    private void selectServiceFragment(){
        if (fragment != null)
            return;

        String api = getIntent().getStringExtra("extra_api_identifier");
        if (api == null){
            finish();
            Toast.makeText(this, R.string.message_error, Toast.LENGTH_SHORT).show();
            return;
        }

        fragment = null;
        switch (api){
            case "ClasseViva":
                fragment = new ClasseVivaFragment();
                break;
            case "ArgoScuolaNext":
                fragment = new ArgoFragment();
                break;
            default:
                Toast.makeText(this, R.string.message_error, Toast.LENGTH_SHORT).show();
                finish();
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper2.apply(this);
        setContentView(R.layout.activity_api_login);

        selectServiceFragment();

        // Null here means the activity is already finishing, so no transaction is made.
        if (fragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.l(R.id.container, fragment);
            transaction.e();
        }

        // Status bar coloring needs API 21 and the system-bar-background flag, or the color is not
        // drawn.
        if (android.os.Build.VERSION.SDK_INT >= 21){
            int color = ThemeHelper.ColorProvider.statusBarColor(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }
}

/*
 * Shows the login screen for the school-register service named by the "extra_api_identifier"
 * intent extra. onCreate applies the theme and layout, then has selectServiceFragment build the
 * matching login fragment, places it in the container and tints the status bar on API 21 and
 * later. A missing or unknown identifier shows an error toast and finishes the activity, leaving
 * the fragment field null so no transaction is started.
 */
package zalbevik.android.gradehelper.api;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.argo.LoginFragment;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.ThemeUtils;

public class ServiceLoginActivity extends AppCompatActivity {
    private Fragment fragment = null;

    private void selectServiceFragment(){
        // Returns early once a fragment exists, so later calls keep the first choice.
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
                // Both services have a class called LoginFragment; the import names the Argo one,
                // so this one is written out in full.
                fragment = new zalbevik.android.gradehelper.api.classeviva.LoginFragment();
                break;
            case "ArgoScuolaNext":
                fragment = new LoginFragment();
                break;
            default:
                Toast.makeText(this, R.string.message_error, Toast.LENGTH_SHORT).show();
                finish();
                // Returning here leaves the field null, which onCreate uses to skip the fragment
                // transaction.
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.INSTANCE.applyTheme(this);
        setContentView(R.layout.activity_api_login);

        selectServiceFragment();

        // Null after selectServiceFragment means finish was already requested, so nothing is
        // attached.
        if (fragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }

        // setStatusBarColor exists only from API 21, and the window draws the colour only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (android.os.Build.VERSION.SDK_INT >= 21){
            int color = ColorManager.Theme.getColorPrimaryDark(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }
}

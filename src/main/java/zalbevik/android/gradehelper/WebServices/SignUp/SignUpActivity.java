/*
 * Registers a web API account. The activity builds one NetworkManager when it is created. Each tap
 * on the register button reads the four text fields as they stand and passes them, with that
 * manager, to AccountApi's createAccount. The reply comes back through an OnPostHandler: a true
 * result closes the screen, and any other outcome leaves the form open with its input kept.
 */
package zalbevik.android.gradehelper.WebServices.SignUp;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.WebApi.AccountApi;
import zalbevik.android.gradehelper.WebApi.NetworkManager;

/**
 * Creates a web API account from a username, an email and a password typed twice; closes once the
 * server has created it.
 */
public class SignUpActivity extends AppCompatActivity {

    private EditText etUsername, etEmail, etPassword, etPasswordConfirm;
    private NetworkManager networkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // One manager serves every register tap of this activity.
        networkManager = new NetworkManager(this);
        etUsername = (EditText) findViewById(R.id.etUsername);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etPasswordConfirm = (EditText) findViewById(R.id.etPasswordConfirm);
        Button btRegister = (Button) findViewById(R.id.btRegister);

        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is checked here: empty fields or differing passwords go to createAccount
                // as typed, and each tap sends a new request.
                AccountApi.init(networkManager).createAccount(
                        etUsername.getText().toString(),
                        etEmail.getText().toString(),
                        etPassword.getText().toString(),
                        etPasswordConfirm.getText().toString(),
                        new NetworkManager.OnPostHandler() {
                            @Override
                            public void onPostHandler(boolean result) {
                                // A false result keeps the activity open, so the user can correct
                                // the input and retry.
                                if (result) finish();
                            }

                            @Override
                            public void onErrorHandler() {
                            }
                        });
            }
        });
    }
}

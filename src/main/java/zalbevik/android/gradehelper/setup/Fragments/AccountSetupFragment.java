/*
 * Runs the account step of a setup flow. The form is filled from stored credentials, and three
 * buttons lead to sign-up, login or skipping ahead. Login sends the typed username and password
 * through AccountApi using this fragment's NetworkManager. Only on a successful reply are the
 * credentials saved with CredentialsManager and the delegate asked to move on. The delegate is set
 * by newInstance and is not put in the arguments bundle, so a fragment the system recreates has
 * none until setScrollerDelegate is called, and until then login and skip stay on this page.
 */
package zalbevik.android.gradehelper.Setup.Fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.setup.ScrollerDelegate;
import zalbevik.android.gradehelper.WebApi.AccountApi;
import zalbevik.android.gradehelper.WebApi.CredentialsManager;
import zalbevik.android.gradehelper.WebApi.NetworkManager;
import zalbevik.android.gradehelper.WebServices.SignUp.SignUpActivity;

public class AccountSetupFragment extends Fragment {

    /**
     * Receives nextPage calls from login and skip. It may be null, in which case neither one
     * advances.
     */
    private ScrollerDelegate mScrollerDelegate;
    private CredentialsManager credentialsManager;
    private NetworkManager networkManager;

    private EditText etUsername;
    private EditText etPassword;
    private Button btRegister;
    private Button btLogin;
    private Button btSkip;

    public AccountSetupFragment() {
        // Required empty public constructor
    }

    public static AccountSetupFragment newInstance(ScrollerDelegate delegate) {
        AccountSetupFragment fragment = new AccountSetupFragment();
        fragment.setScrollerDelegate(delegate);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both managers are built in onCreate, before onCreateView runs, so the refresh at the end
        // of onCreateView can already read stored credentials.
        networkManager = new NetworkManager(getActivity());
        credentialsManager = new CredentialsManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_setup, container, false);

        etUsername = (EditText) v.findViewById(R.id.etUsername);
        etPassword = (EditText) v.findViewById(R.id.etPassword);
        btRegister = (Button) v.findViewById(R.id.btRegister);
        btLogin = (Button) v.findViewById(R.id.btLogin);
        btSkip = (Button) v.findViewById(R.id.btSkip);

        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-up runs in its own activity, and this fragment does not wait for a result
                // from it.
                Intent i = new Intent(getActivity(), SignUpActivity.class);
                startActivity(i);
            }
        });

        // Kept so the nested anonymous handlers can pass this fragment to nextPage, because inside
        // them this names the listener.
        final AccountSetupFragment fragment = this;
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and held in final locals, so the async handler
                // saves exactly the values that were sent.
                final String username = etUsername.getText().toString();
                final String password = etPassword.getText().toString();
                AccountApi.init(networkManager)
                        .requestLogin(username, password,
                                new NetworkManager.OnPostHandler() {
                                    @Override
                                    public void onPostHandler(boolean success) {
                                        // A false result saves nothing and leaves the form and
                                        // page as they are.
                                        if (success) {
                                            credentialsManager.saveCredentials(username, password);
                                            // Like the skip button, this call checks the delegate
                                            // for null.
                                            if (mScrollerDelegate != null)
                                                mScrollerDelegate.nextPage(fragment, 2, null);
                                        }
                                    }

                                    @Override
                                    public void onErrorHandler() {

                                    }
                                });
            }
        });

        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip passes 1 where a successful login passes 2, so the delegate receives a
                // different value for each.
                if (mScrollerDelegate != null)
                    mScrollerDelegate.nextPage(fragment, 1, null);
            }
        });

        // Filled here so a stored login shows as soon as the view exists.
        refresh();
        return v;
    }

    /**
     * Copies the stored username and password into the fields, using an empty string for a missing
     * value so that old text is replaced. It returns early if onCreate has not run, and it needs
     * the fields found in onCreateView.
     */
    public void refresh() {
        if (credentialsManager == null)
            return;

        String username = credentialsManager.getUsername();
        String password = credentialsManager.getPassword();

        etUsername.setText(username != null ? username : "");
        etPassword.setText(password != null ? password : "");
    }

    public void setScrollerDelegate(ScrollerDelegate delegate) {
        mScrollerDelegate = delegate;
    }

}

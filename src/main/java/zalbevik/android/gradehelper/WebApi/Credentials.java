package zalbevik.android.gradehelper.WebApi;

import androidx.annotation.NonNull;
import android.util.Log;

/**
 * Holds the identifier and password pair that the API requests post with each call.
 */
public class Credentials {
    private static final String TAG = "Credentials";

    private String mIdentifier = null;
    private String mPassword = null;

    public Credentials(@NonNull String identifier, @NonNull String password){
        mIdentifier = identifier;
        mPassword = password;
    }

    /**
     * Method to create Credentials instance from CredentialsManager preferences.
     * If preferences are not filled Credentials instance can be null.
     * @param credentialsManager CredentialsManager instance
     * @return Credentials instance or null
     */
    public static Credentials init(@NonNull CredentialsManager credentialsManager){
        // Stays null unless both values are non-null and non-empty, so callers must check before
        // building a GroupsApi.
        Credentials credentials = null;
        String username = credentialsManager.getUsername();
        String password = credentialsManager.getPassword();
        if(username != null && password != null){
            if(!username.isEmpty() && !password.isEmpty())
                credentials = new Credentials(username, password);
            else
                Log.v(TAG, "Credentials are empty");
        }else
            Log.v(TAG, "Credentials are null");
        return credentials;
    }

    public String getIdentifier(){
        return mIdentifier;
    }

    public String getPassword(){
        return mPassword;
    }
}

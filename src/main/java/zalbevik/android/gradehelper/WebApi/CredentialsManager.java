package zalbevik.android.gradehelper.WebApi;

import android.content.Context;
import android.content.SharedPreferences;

import zalbevik.android.gradehelper.MainActivity;

public class CredentialsManager {
    /**
     * These keys name stored values. Renaming one makes previously saved data unreadable.
     */
    private static final String KEY_USERNAME = "key_account_username";
    private static final String KEY_PASSWORD = "key_account_password";
    private static final String KEY_USER_ID = "key_account_user_id";

    private Context mContext;

    public CredentialsManager(Context context){
        mContext = context;
    }

    /**
     * Save account credentials
     * @param username
     * @param password
     */
    public void saveCredentials(String username, String password){
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USERNAME, username);
        editor.putString(KEY_PASSWORD, password);
        // apply() writes to disk in the background, but the new values are visible to later reads
        // straight away.
        editor.apply();
    }

    /**
     * Check if account credentials are not null and not empty
     * @return True when username and password are set
     */
    public boolean areCredentialsSet(){
        String username = getUsername();
        String password = getPassword();
        if(username != null && password != null){
            if(!username.isEmpty() && !password.isEmpty()){
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieve username from credentials manager
     * @return Username
     */
    public String getUsername(){
        // A missing key reads as "", so a missing value and an empty value both come back as null.
        String username = getSharedPreferences().getString(KEY_USERNAME, "");
        return username.isEmpty()?null:username;
    }

    /**
     * Retrieve password from credentials manager
     * @return Password
     */
    public String getPassword(){
        String password = getSharedPreferences().getString(KEY_PASSWORD, "");
        return password.isEmpty()?null:password;
    }

    private SharedPreferences getSharedPreferences(){
        // The file is named after MainActivity's simple name. Renaming that class switches to a
        // new, empty file and loses any saved credentials.
        return mContext.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}

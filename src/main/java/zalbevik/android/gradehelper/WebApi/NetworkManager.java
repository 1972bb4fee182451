package zalbevik.android.gradehelper.WebApi;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.settings.callbacks.PreferencesHelper;
import zalbevik.android.gradehelper.R;

import java.util.Map;

/**
 * Owns the request queue and the endpoint URLs, and shows messages on behalf of the API classes.
 */
public class NetworkManager {
    /**
     * Interface to handle post operations with API.
     */
    public interface OnPostHandler{
        void onErrorHandler();
        /**
         * In AccountApi this is only ever called with true; failures go through onErrorHandler
         * instead.
         */
        void onPostHandler(boolean result);
    }

    /**
     * Used when the preference is unset. It must end with "/" because the endpoint paths are
     * appended directly.
     */
    public static final String baseUrl = "http://192.168.1.128:8888/";
    /**
     * These are shared by all instances and overwritten by each constructor. They stay null until
     * a NetworkManager has been built.
     */
    public static String loginUrl, registerUrl, accountUrl, classesUrl;

    private Context mContext;
    private RequestQueue mQueue;

    public NetworkManager(Context context){
        mContext = context;
        mQueue = Volley.newRequestQueue(mContext);
        // The setting "pref_web_api_url" points every request at another server.
        String url = PreferencesHelper.getPreferences(context).getString("pref_web_api_url", baseUrl);
        loginUrl = url+"api/login";
        registerUrl = url+"api/register";
        accountUrl = url+"api/account";
        classesUrl = url+"api/classes";
    }

    /**
     * @return Instance of RequestQueue
     */
    public RequestQueue getRequestQueue() {
        // The constructor already creates the queue. This only rebuilds it if the field has been
        // cleared.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mContext);
        }
        return mQueue;
    }

    /**
     * Static method to create new Request.POST request
     * @param url
     * @param params Map of params
     * @param listener
     * @param errorListener
     * @return A new instance of StringRequest
     */
    public static StringRequest newPostRequest(String url, final Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // The params map is returned as-is, so changes made to it before the request is sent
        // change the posted form body.
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        return request;
    }

    /**
     * Method to show a simple message; currently does nothing
     * @param message
     */
    public void showMessage(String message){
    }

    /**
     * Method to show a dialog with title and message
     * @param message Message
     * @param title Title
     */
    public void showMessage(String message, String title){
        // A dialog needs a Context that can show a window, so this relies on mContext being such a
        // context.
        new MaterialDialog(mContext, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(null, title)
                .message(null, message, null)
                .positiveButton(R.string.label_close, null, null)
                .show();
    }
}

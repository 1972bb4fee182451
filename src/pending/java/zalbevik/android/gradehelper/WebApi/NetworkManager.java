package zalbevik.android.gradehelper.WebApi;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import zalbevik.android.gradehelper.R;

import java.util.Map;

public class NetworkManager {
    /**
     * Interface to handle post operations with API.
     */
    public interface OnPostHandler{
        void onErrorHandler();
        void onPostHandler(boolean result);
    }

    public static final String baseUrl = "http://192.168.1.128:8888/";
    public static final String loginUrl = baseUrl+"api/login";
    public static final String registerUrl = baseUrl+"api/register";
    public static final String accountUrl = baseUrl+"api/account";
    public static final String classesUrl = baseUrl+"api/classes";

    private Context mContext;
    private RequestQueue mQueue;

    public NetworkManager(Context context){
        mContext = context;
        mQueue = Volley.newRequestQueue(mContext);
    }

    /**
     * @return Instance of RequestQueue
     */
    public RequestQueue getRequestQueue() {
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
        new MaterialDialog.Builder(mContext)
                .title(title)
                .content(message)
                .positiveText(R.string.label_close)
                .show();
    }
}

/*
 * Builds form-encoded POST requests for login, registration, full-name update and user-id lookup,
 * queues them on the NetworkManager's Volley queue, and reports the outcome to a listener later,
 * when the response arrives. Each public method first checks that its string arguments are
 * non-empty and, if any is empty, shows a message without sending anything. Replies are parsed as
 * JSON: a "result" of 0 means success, and any other value shows the first entry of "errors" in a
 * titled dialog. Instances must come from init, so that mManager is set before any request method
 * reads it.
 */
package zalbevik.android.gradehelper.WebApi;

import android.os.Bundle;
import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import zalbevik.android.gradehelper.Utilities.JsonUtils;
import zalbevik.android.gradehelper.WebApi.Interfaces.OnPostRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main class to manage requests to API.
 * NetworkManager instance is required
 *
 */
public class AccountApi {
    //region Fields
    /**
     * NetworkManager instance
     */
    private NetworkManager mManager;
    //endregion

    //region Actions
    private static final String ACTION_UPDATE_FULL_NAME = "update_full_name";
    /**
     * Both actions go to the same accountUrl, so the server picks the operation from the "action"
     * parameter, not from the address.
     */
    private static final String ACTION_GET_USER_ID = "get_user_id";
    //endregion

    /**
     * @param manager NetworkManager instance
     * @return And instance of AccountApi
     */
    public static AccountApi init(NetworkManager manager){
        // An instance made with plain new keeps mManager null, and every request method would then
        // throw on its first mManager call.
        AccountApi api = new AccountApi();
        api.setNetworkManager(manager);
        return api;
    }

    private void setNetworkManager(NetworkManager manager){
        mManager = manager;
    }

    /**
     * Method to handle login request
     * @param identifier Unique identifies (username)
     * @param password Account password
     * @param listener NetworkManager.OnPostHandler
     */
    public void requestLogin(String identifier, String password, @NonNull final NetworkManager.OnPostHandler listener){
        // Calling isEmpty on a null argument throws NullPointerException, so callers must pass
        // non-null strings. For example, identifier "user1" with password "" skips the network,
        // shows the message and calls onErrorHandler.
        if(!identifier.isEmpty() && !password.isEmpty()){
            Map<String, String> params = new HashMap();
            params.put("identifier", identifier);
            params.put("password", password);
            // newPostRequest returns params from getParams, which Volley encodes as the form body
            // of the POST.
            StringRequest request = NetworkManager.newPostRequest(NetworkManager.loginUrl, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt throws JSONException when "result" is missing or not a number, so
                        // a body that is not JSON at all also ends in the catch block.
                        int result = jsonObject.getInt("result");
                        if(result == 0){
                            // onPostHandler is only ever given true here; failure is reported by
                            // calling onErrorHandler instead, so callers tell the outcomes apart
                            // by which method fires.
                            listener.onPostHandler(true);
                        }else {
                            JSONArray errors = jsonObject.getJSONArray("errors");
                            // Only the first server error is shown; an empty "errors" array makes
                            // getString(0) throw, which falls through to the catch block.
                            String error = errors.getString(0);
                            mManager.showMessage(error, "Errore");
                            listener.onErrorHandler();
                        }
                    } catch (JSONException e) {
                        // Every path in this method ends in exactly one call to the listener:
                        // onPostHandler on success, onErrorHandler on a server error, a parse
                        // error, a network error or empty input.
                        mManager.showMessage(response);
                        listener.onErrorHandler();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley routes timeouts, lost connections and HTTP status codes outside 2xx
                    // here rather than to onResponse.
                    mManager.showMessage("That didn't work!");
                    listener.onErrorHandler();
                }
            });
            // Nothing is sent until the request is added; getRequestQueue rebuilds the queue if it
            // is null.
            mManager.getRequestQueue().add(request);
        }else{
            mManager.showMessage("Completa tutti i campi");
            listener.onErrorHandler();
        }
    }

    /**
     * Method to handle account creation request
     * @param username Username
     * @param email Email
     * @param password Account password
     * @param passwordConfirm Password confirm
     * @param listener NetworkManager.OnPostHandler
     */
    public void createAccount(String username, String email, String password, String passwordConfirm, @NonNull final NetworkManager.OnPostHandler listener){
        if(!username.isEmpty() && !email.isEmpty() && !password.isEmpty() && !passwordConfirm.isEmpty()){
            // The passwords are compared only after all four fields are known to be non-empty; for
            // example "abc" against "abd" shows the mismatch message and sends nothing.
            if(!password.equals(passwordConfirm)) {
                mManager.showMessage("La password inserita non corrisponde");
                listener.onErrorHandler();
            } else {
                Map<String, String> params = new HashMap();
                params.put("email", email);
                params.put("username", username);
                params.put("password", password);
                // password_confirm is sent as well, although by this point it always equals
                // password.
                params.put("password_confirm", passwordConfirm);
                StringRequest request = NetworkManager.newPostRequest(NetworkManager.registerUrl, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("result");
                            if(result == 0){
                                listener.onPostHandler(true);
                            }else {
                                JSONArray errors = jsonObject.getJSONArray("errors");
                                String error = errors.getString(0);
                                mManager.showMessage(error, "Errore");
                                listener.onErrorHandler();
                            }
                        } catch (JSONException e) {
                            mManager.showMessage(response);
                            listener.onErrorHandler();
                            // This catch also prints the stack trace, in addition to showing the
                            // raw body and calling onErrorHandler.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mManager.showMessage("That didn't work!");
                        listener.onErrorHandler();
                    }
                });
                mManager.getRequestQueue().add(request);
            }
        }else{
            mManager.showMessage("Completa tutti i campi");
            listener.onErrorHandler();
        }
    }

    /**
     * Method to save account full name
     * @param identifier
     * @param password
     * @param firstName
     * @param lastName
     * @param listener
     */
    public void setAccountFullname(String identifier, String password, String firstName, String lastName, @NonNull final NetworkManager.OnPostHandler listener){
        // The caller's stored identifier and password travel with the name change, because no
        // session is kept between requests.
        if(!identifier.isEmpty() && !password.isEmpty() && !firstName.isEmpty() && !lastName.isEmpty()){
            Map<String, String> params = new HashMap();
            params.put("identifier", identifier);
            params.put("password", password);
            params.put("first_name", firstName);
            params.put("last_name", lastName);
            // This action value selects the full-name update on accountUrl.
            params.put("action", ACTION_UPDATE_FULL_NAME);
            StringRequest request = NetworkManager.newPostRequest(NetworkManager.accountUrl, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int result = jsonObject.getInt("result");
                        if(result == 0){
                            listener.onPostHandler(true);
                        }else {
                            JSONArray errors = jsonObject.getJSONArray("errors");
                            String error = errors.getString(0);
                            mManager.showMessage(error, "Errore");
                            listener.onErrorHandler();
                        }
                    } catch (JSONException e) {
                        mManager.showMessage(response);
                        listener.onErrorHandler();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mManager.showMessage("That didn't work!");
                    listener.onErrorHandler();
                }
            });
            mManager.getRequestQueue().add(request);
        } else{
            mManager.showMessage("Completa tutti i campi");
            listener.onErrorHandler();
        }
    }

    /**
     * Method to request a user id
     * @param identifier
     * @param password
     * @param userIdentifier
     * @param listener
     */
    public void requestUserId(String identifier, String password, String userIdentifier, @NonNull final OnPostRequestListener listener) {
        // This method takes an OnPostRequestListener, which is only called on success. Empty
        // input, server errors, parse errors and network errors only show a message, so callers
        // should not wait for a callback when a request fails.
        if(!identifier.isEmpty() && !password.isEmpty() && !userIdentifier.isEmpty()){
            Map<String, String> params = new HashMap();
            params.put("identifier", identifier);
            params.put("password", password);
            params.put("user_identifier", userIdentifier);
            // This action value selects the user-id lookup on the same accountUrl.
            params.put("action", ACTION_GET_USER_ID);
            StringRequest request = NetworkManager.newPostRequest(NetworkManager.accountUrl, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int result = jsonObject.getInt("result");
                        if(result == 0){
                            JSONArray data = jsonObject.getJSONArray("data");
                            // Each element of the "data" array becomes one Bundle, in array order,
                            // through JsonUtils.
                            ArrayList<Bundle> members = JsonUtils.convertJSONArray(data);
                            // The result passed here is always 0, because this branch runs only
                            // when result equals 0.
                            listener.onPostRequestListener(result, members);
                        }else {
                            JSONArray errors = jsonObject.getJSONArray("errors");
                            String error = errors.getString(0);
                            mManager.showMessage(error, "Errore");
                        }
                    } catch (JSONException e) {
                        mManager.showMessage(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mManager.showMessage("That didn't work!");
                }
            });
            mManager.getRequestQueue().add(request);
        } else{
            mManager.showMessage("Completa tutti i campi");
        }
    }
}

/*
 * Sends the classroom requests (listing, member lookup, creation and leaving) to classesUrl. Each
 * one is a POST that carries the stored identifier and password, plus an "action" value that
 * chooses the operation. init must be used so that both mManager and mCredentials are set, since
 * every method reads both. A reply whose "result" is 0 reaches the OnPostRequestListener;
 * otherwise the first "errors" entry is shown in a titled dialog. Parse and network failures only
 * show a message and never call the listener.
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

public class GroupsApi {
    /**
     * All four actions are posted to the same classesUrl, and the server tells them apart by the
     * "action" parameter.
     */
    private static final String ACTION_GET_CLASSES = "get_classes";
    private static final String ACTION_GET_MEMBERS = "get_members";
    private static final String ACTION_CREATE_NEW = "create_new";
    private static final String ACTION_QUIT = "quit";

    /**
     * This manager is shared by every request; it supplies the queue and the message display.
     */
    private NetworkManager mManager;
    /**
     * Set once at init and read on every call. Credentials.init can return null, and a null value
     * here would make the first getIdentifier call throw.
     */
    private Credentials mCredentials;

    /**
     * @param manager NetworkManager instance
     * @param credentials Credentials instance
     * @return And instance of GroupsApi
     */
    public static GroupsApi init(@NonNull NetworkManager manager, @NonNull Credentials credentials){
        GroupsApi api = new GroupsApi();
        api.setNetworkManager(manager);
        api.setCredentials(credentials);
        return api;
    }

    private void setNetworkManager(NetworkManager manager){
        mManager = manager;
    }

    private void setCredentials(Credentials credentials){
        mCredentials = credentials;
    }

    /**
     * Method to request classrooms list
     * @param listener OnPostRequestListener
     */
    public void requestClassrooms(@NonNull final OnPostRequestListener listener){
        Map<String, String> params = new HashMap();
        // The identifier and password are sent again with each request, because no token or
        // session is kept between calls.
        params.put("identifier", mCredentials.getIdentifier());
        params.put("password", mCredentials.getPassword());
        params.put("action", ACTION_GET_CLASSES);
        StringRequest request = NetworkManager.newPostRequest(NetworkManager.classesUrl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    // The "data" array is read only after result is 0; if it is missing, the
                    // JSONException leads to the catch block.
                    if(result == 0){
                        JSONArray data = jsonObject.getJSONArray("data");
                        ArrayList<Bundle> classrooms = JsonUtils.convertJSONArray(data);
                        // The listener receives one Bundle per element of "data", in array order.
                        listener.onPostRequestListener(result, classrooms);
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
                // Failures at the network level only show the message; the listener is not told.
                mManager.showMessage("That didn't work!");
            }
        });
        mManager.getRequestQueue().add(request);
    }

    /**
     * Method to retrieve info about a classroom by id
     * @param classId
     * @param listener
     */
    public void requestClassroomInfo(@NonNull String classId, @NonNull final OnPostRequestListener listener){
        Map<String, String> params = new HashMap();
        params.put("identifier", mCredentials.getIdentifier());
        params.put("password", mCredentials.getPassword());
        // classId is forwarded as given, without any format check, and together with the
        // get_members action it selects the classroom whose members are returned.
        params.put("class_id", classId);
        params.put("action", ACTION_GET_MEMBERS);
        StringRequest request = NetworkManager.newPostRequest(NetworkManager.classesUrl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    if(result == 0){
                        JSONArray data = jsonObject.getJSONArray("data");
                        // As in requestClassrooms, each element of "data" becomes one Bundle.
                        ArrayList<Bundle> classrooms = JsonUtils.convertJSONArray(data);
                        listener.onPostRequestListener(result, classrooms);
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
        // The request is only sent once it is added to the queue; the reply comes back later
        // through the callbacks above.
        mManager.getRequestQueue().add(request);
    }

    /**
     * Method to request to create a new classroom
     * @param name
     * @param members
     * @param listener
     */
    public void createClassroom(@NonNull String name, @NonNull ArrayList<String> members, @NonNull final OnPostRequestListener listener){
        Map<String, String> params = new HashMap();
        params.put("identifier", mCredentials.getIdentifier());
        params.put("password", mCredentials.getPassword());
        params.put("name", name);
        params.put("action", ACTION_CREATE_NEW);
        // The "members" key is sent only when the list is non-empty, encoded as a JSON array
        // string. For example, members ["a","b"] becomes ["a","b"] in text form, while an empty
        // list leaves the key out entirely.
        if(members.size()>0) params.put("members", new JSONArray(members).toString());
        StringRequest request = NetworkManager.newPostRequest(NetworkManager.classesUrl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    if(result == 0){
                        // Creation returns no data, so the listener gets null instead of a list
                        // and must handle that.
                        listener.onPostRequestListener(result, null);
                    }else {
                        JSONArray errors = jsonObject.getJSONArray("errors");
                        String error = errors.getString(0);
                        // Only the first server error is shown; an empty "errors" array throws and
                        // falls through to the catch block.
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
    }

    /**
     * Method to request to quit a classroom
     * @param classId
     * @param listener
     */
    public void quitClassroom(@NonNull String classId, @NonNull final OnPostRequestListener listener){
        Map<String, String> params = new HashMap();
        params.put("identifier", mCredentials.getIdentifier());
        params.put("password", mCredentials.getPassword());
        // The classId identifies the classroom that the stored account leaves.
        params.put("class_id", classId);
        params.put("action", ACTION_QUIT);
        StringRequest request = NetworkManager.newPostRequest(NetworkManager.classesUrl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    if(result == 0){
                        // Leaving also passes null as the list, with result 0.
                        listener.onPostRequestListener(result, null);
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
                // A network error only shows the message, so the caller gets no callback from this
                // path.
                mManager.showMessage("That didn't work!");
            }
        });
        mManager.getRequestQueue().add(request);
    }
}

/*
 * Lists the configurable services and lets the user act on each one or move on. The adapter is
 * built once in onCreate from Service.getServices. onCreateView attaches it to the list and wires
 * the button that hands null to the callback. Tapping a row looks up the matching Service. One
 * that is not yet ready opens the login activity for its identifier, while a ready or missing one
 * only shows a message. The callback comes from newInstance or, failing that, from the host in
 * onAttach.
 */
package zalbevik.android.gradehelper.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.adapters.ServiceListAdapter;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.ServiceLoginActivity;

import java.util.ArrayList;

public class ServiceFragment extends Fragment {
    /**
     * Receives onNext(null) when the button is tapped; it may stay null, and then the button does
     * nothing.
     */
    private ScrollCallback<Object> mCallback;
    private ServiceListAdapter mAdapter;

    public static ServiceFragment newInstance(@Nullable ScrollCallback<Object> callback) {
        ServiceFragment frag = new ServiceFragment();
        frag.mCallback = callback;
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A page the system recreated has lost the callback given to newInstance, so it takes the
        // host's when the host implements it.
        if (mCallback == null && context instanceof ScrollCallback)
            mCallback = (ScrollCallback<Object>) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here rather than in onCreateView, so the same adapter and its list are reused when
        // only the view is destroyed and rebuilt.
        mAdapter = new ServiceListAdapter(
                getActivity(),
                Service.getServices(getActivity()),
                ServiceListAdapter.Style.CONFIG);

        mAdapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setup_service, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onNext(null);
                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on each resume, so a service whose state changed while this page was
        // hidden, such as after the login activity, is drawn anew.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ArrayList<Service> services = mAdapter.getServices();
            Service service;

            // The click position indexes the adapter's list directly; a null list or a null entry
            // falls through to the error message.
            if (services != null)
                service = services.get(position);
            else service = null;

            if (service == null) {
                Toast.makeText(
                        getActivity(),
                        R.string.message_error,
                        Toast.LENGTH_SHORT).show();
            } else if (!service.isServiceReady()) {
                Intent intent = new Intent(getActivity(), ServiceLoginActivity.class);
                // The login activity learns which service to configure from its identifier under
                // this key.
                intent.putExtra("extra_api_identifier", service.getIdentifier());
                startActivity(intent);
            } else {
                Toast.makeText(
                        getActivity(),
                        R.string.settings_account_already_configured,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
}

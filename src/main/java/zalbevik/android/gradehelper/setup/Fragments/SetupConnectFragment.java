/*
 * Shows the available services as the connect step of setup and lets the user start a login for
 * one of them. onCreateView builds the list from Service.getServices and wires three listeners.
 * Tapping a row opens ServiceLoginActivity for a service that is not ready yet, and onResume
 * redraws the list when the screen comes back. The Next and Skip buttons report to the
 * ScrollerDelegate set by the host, which decides how far to move; Next asks for one extra page
 * when a service is already enabled.
 */
package zalbevik.android.gradehelper.Setup.Fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.ServiceLoginActivity;
import zalbevik.android.gradehelper.adapters.ServiceListAdapter;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.setup.ScrollerDelegate;
import zalbevik.android.gradehelper.utilities.FontUtils;

import java.util.ArrayList;

public class SetupConnectFragment extends Fragment {

    /**
     * Created in onCreateView; both the row listener and onResume read it, so it is null until the
     * view has been built.
     */
    private ServiceListAdapter mServiceAdapter;
    /**
     * Set by the host through setScrollerDelegate; each button checks it for null, so a click
     * before it is set does nothing.
     */
    private ScrollerDelegate mScrollerDelegate;

    public static SetupConnectFragment newInstance(){
        return new SetupConnectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_setup_connect, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        Button btNext = (Button) v.findViewById(R.id.btNext);
        Button btSkip = (Button) v.findViewById(R.id.btSkip);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        mServiceAdapter = new ServiceListAdapter(getActivity(), Service.getServices(getActivity()));
        mServiceAdapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(mServiceAdapter);
        btNext.setOnClickListener(nextClickListener);
        btSkip.setOnClickListener(skipClickListener);

        // Below API 21 both buttons get the medium typeface from FontUtils explicitly; from 21 on
        // the layout's own font is kept.
        if (Build.VERSION.SDK_INT < 21) {
            btNext.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getActivity()));
            btSkip.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getActivity()));
        }

        return v;
    }

    final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position comes from the adapter's click and indexes the list the adapter holds; a
            // null list leaves service null, which shows the error toast.
            ArrayList<Service> services = mServiceAdapter.getServices();
            Service service = null;
            if (services != null){
                service = services.get(position);
            }

            if (service == null){
                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
            }else{
                // A service that is not ready is sent to the login screen, identified only by the
                // identifier in the extra; a ready one just gets a notice.
                if (!service.isServiceReady()){
                    Intent intent = new Intent(getActivity(), ServiceLoginActivity.class);
                    intent.putExtra("extra_api_identifier", service.getIdentifier());
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getActivity(), R.string.settings_account_already_configured, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Service s = Service.getServiceEnabled(getActivity());
            // Moves two pages when Service.getServiceEnabled finds an enabled service, one
            // otherwise; in SetupActivity's five-page pager, from position 2 this lands on 4
            // (complete) instead of 3 (terms).
            if (mScrollerDelegate != null) mScrollerDelegate.nextPage(SetupConnectFragment.this, s != null ? 2 : 1, null);
        }
    };

    final View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Skip always moves one page on, whatever the service state.
            if (mScrollerDelegate != null) mScrollerDelegate.nextPage(SetupConnectFragment.this, 1, null);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row so the list shows any state changed while another screen, such as the
        // login activity, was on top.
        if (mServiceAdapter != null) mServiceAdapter.notifyDataSetChanged();
    }

    public void setScrollerDelegate(ScrollerDelegate value){
        mScrollerDelegate = value;
    }

}

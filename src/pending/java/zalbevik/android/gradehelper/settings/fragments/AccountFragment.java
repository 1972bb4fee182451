/*
 * Shows the list of sync services, with a switch that turns syncing on or off. onCreateView builds
 * the adapter from Service.getServices and reads the "pref_sync_enabled" flag from the
 * SharedPreferences file named after MainActivity. Both that setup and the switch listener dim the
 * list to half opacity and disable its items while the flag is off. Tapping an item either opens
 * ServiceLoginActivity for a service that is not ready or calls configure on a ready one. onResume
 * redraws the list each time the fragment comes back, such as after the login screen closes.
 */
package zalbevik.android.gradehelper.settings.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.adapters.ServiceListAdapter;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.ServiceLoginActivity;

public class AccountFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private ServiceListAdapter mListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate layout
        View view = inflater.inflate(R.layout.fragment_account, container, false);

        SwitchCompat swEnable = (SwitchCompat) view.findViewById(R.id.swEnable);

        // The adapter is kept in a field because the click listener, the switch listener and
        // onResume all reach the service list through it.
        mListAdapter = new ServiceListAdapter(getActivity(), Service.getServices(getActivity()));
        mListAdapter.setOnItemClickListener(itemClickListener);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mListAdapter);

        //Settings
        SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), 0);
        // With nothing stored yet, the switch starts checked, so syncing counts as on until the
        // user turns it off.
        swEnable.setChecked(prefs.getBoolean("pref_sync_enabled", true));
        // The listener is attached only after setChecked, so restoring the saved state does not
        // fire it and write the same value back.
        swEnable.setOnCheckedChangeListener(switchListener);

        // This is the same rule switchListener applies: alpha 1 when enabled, 0.5 when disabled.
        mRecyclerView.setAlpha(swEnable.isChecked() ? 1 : 0.5f);
        mListAdapter.setItemsEnabled(swEnable.isChecked());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when onCreateView has not yet set the adapter.
        if(mListAdapter != null) mListAdapter.notifyDataSetChanged();
    }

    final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the adapter's current list, so it picks the row that was tapped.
            Service service = mListAdapter.getServices().get(position);
            if(!service.isServiceReady()){
                //Open login screen
                Intent intent = new Intent(getActivity(), ServiceLoginActivity.class);
                // The login screen gets the service identifier under "extra_api_identifier"; the
                // list is read again at the same position, so it is the same service as above.
                intent.putExtra("extra_api_identifier", mListAdapter.getServices().get(position).getIdentifier());
                startActivity(intent);
            }else{
                service.configure();
            }
        }
    };

    final SwitchCompat.OnCheckedChangeListener switchListener = new SwitchCompat.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            //Write into SharedPreferences
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), 0).edit();
            editor.putBoolean("pref_sync_enabled", b);
            // apply writes the flag to disk asynchronously; onCreateView reads it back the next
            // time the view is built.
            editor.apply();

            mRecyclerView.setAlpha(b ? 1 : 0.5f);
            mListAdapter.setItemsEnabled(b);
        }
    };

}

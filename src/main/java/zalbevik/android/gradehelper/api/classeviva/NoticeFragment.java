/*
 * Shows the ClasseViva notice list in a swipe-to-refresh list and lets the user open a notice's
 * text and download its attachment. A sync runs in two asynchronous steps: updateData connects the
 * service, then connectionListener asks for notices, and noticeCallback fills mNotices and tells
 * the adapter to reload. The adapter reads mNotices back through getNotices, and countListener
 * sets the empty view's visibility from that same list. isSyncing blocks overlapping syncs and is
 * mirrored on the refresh spinner whenever the layout exists.
 */
package zalbevik.android.gradehelper.api.classeviva;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.helpers.FileManager;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.Utilities.ColorManager;

import java.io.File;
import java.util.ArrayList;

public class NoticeFragment extends Fragment {

    /**
     * Subfolder for downloaded attachment PDFs; openPDFAttach puts it in front of each saved file
     * name.
     */
    private static final String ROOT_DIR = "classeviva";

    /**
     * Null when sync is turned off in preferences or when the enabled service is not a
     * ClasseVivaApi; updateData then does nothing.
     */
    private ClasseVivaApi mService;
    private NoticeListAdapter mNoticeAdapter;
    private SwipeRefreshLayout refreshLayout;
    private View vEmpty;

    /**
     * Owned by this fragment and shared by reference with the adapter, which copies its contents
     * on each update.
     */
    private ArrayList<ClasseVivaParser.Notice> mNotices;

    /**
     * True from the start of a connect until one of the callbacks ends the sync; while true,
     * updateData starts nothing.
     */
    private boolean isSyncing;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // variable initialization
        this.isSyncing = false;
        this.mNotices = new ArrayList<>();

        // The service must be resolved before the adapter and updateData use it; row clicks are
        // routed to requestNoticeInfo.
        mService = getService();
        mNoticeAdapter = new NoticeListAdapter(getActivity(), this, new OnItemClickListener<ClasseVivaParser.Notice>() {
            @Override
            public void onItemClick(ClasseVivaParser.Notice item) {
                try {
                    requestNoticeInfo(item);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }, countListener);

        // The sync starts here, before any view exists; setSyncing accepts a null refreshLayout,
        // and onCreateView applies the flag once the layout is inflated.
        updateData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.classeviva_notice_fragment, container, false);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refreshLayout);
        vEmpty = v.findViewById(R.id.vEmpty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mNoticeAdapter);

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeColors(ColorManager.Theme.getColorPrimary(getActivity()));
        // Reapplies the flag so the spinner shows a sync that began in onCreate before the layout
        // existed.
        setSyncing(isSyncing);

        // Sets the empty view for the current list, because no adapter update may arrive after the
        // view is recreated.
        countListener.onCountChanged(mNotices.size());

        return v;
    }

    private void updateData() {
        // Skips when no service is available or a sync is already running, so repeated
        // pull-to-refresh gestures do not start parallel connections.
        if (mService != null && !isSyncing) {
            mService.loadCredentials();
            // Credentials are reloaded before each connect; the outcome arrives in
            // connectionListener.
            mService.connect(null, true, connectionListener);
            setSyncing(true);
        }
    }

    private void setSyncing(boolean syncing) {
        isSyncing = syncing;
        if (refreshLayout != null)
            refreshLayout.setRefreshing(syncing);
    }

    final OnPostExecuteListener connectionListener = new OnPostExecuteListener() {

        @Override
        public void onPostExecute(int code, Object response) {
            // Any status other than 200 ends the sync with a toast; on success the sync stays
            // marked as running until noticeCallback finishes.
            if (code != 200) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.error_connection_failed, Toast.LENGTH_SHORT).show();
                setSyncing(false);
            }
            else {
                mService.getNotices(noticeCallback);
            }
        }
    };

    final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Notice>> noticeCallback = new OnPostExecuteCallback<ArrayList<ClasseVivaParser.Notice>>() {

        @Override
        public void onPostExecute(int status, ArrayList<ClasseVivaParser.Notice> list) {
            setSyncing(false);
            // The list is cleared even when the request fails, so a failed sync leaves it empty
            // and the empty view visible after the adapter update.
            mNotices.clear();
            if (status == 200 && list != null)
                mNotices.addAll(list);
            else if (getActivity() != null)
                Toast.makeText(getActivity(), R.string.error_sync_failed, Toast.LENGTH_SHORT).show();
            // The adapter copies mNotices and fires countListener, which refreshes the empty view.
            mNoticeAdapter.update();
        }
    };

    final OnCountChangedListener countListener = new OnCountChangedListener() {

        @Override
        public void onCountChanged(int count) {
            // Visibility follows the size of mNotices rather than the count passed in; vEmpty
            // stays null until onCreateView runs.
            if (vEmpty != null)
                vEmpty.setVisibility(mNotices.size() > 0 ? View.GONE : View.VISIBLE);
        }
    };

    final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            updateData();
        }
    };

    private void requestNoticeInfo(@NonNull final ClasseVivaParser.Notice notice) {
        // The loading dialog is dismissed in the callback whatever the status is.
        final MaterialDialog dialog = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR()).message(R.string.label_loading, null, null).show(d -> kotlin.Unit.INSTANCE);
        mService.getNoticeInfo(notice, new OnPostExecuteCallback<ClasseVivaParser.Notice.NoticeContent>() {

            @Override
            public void onPostExecute(int status, ClasseVivaParser.Notice.NoticeContent result) {
                dialog.dismiss();
                // Only status 200 opens the content dialog; every other status shows a generic
                // error.
                if (status != 200) {
                    Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                }
                else {
                    showNoticeInfoDialog(notice, result);
                }
            }
        });
    }

    private void requestNoticeAttach(@NonNull final ClasseVivaParser.Notice notice) {
        final MaterialDialog dialog = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR()).message(R.string.label_loading, null, null).show(d -> kotlin.Unit.INSTANCE);
        mService.getNoticeAttach(notice, new OnPostExecuteCallback<byte[]>() {

            @Override
            public void onPostExecute(int status, byte[] result) {
                dialog.dismiss();
                // The attachment download counts only status 201 as success; any other status,
                // including 200, shows an error.
                switch (status) {
                    case 201:
                        openPDFAttach(notice, result);
                        break;
                    default:
                        Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showNoticeInfoDialog(@NonNull final ClasseVivaParser.Notice notice, @NonNull ClasseVivaParser.Notice.NoticeContent info) {
        MaterialDialog builder = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(null, info.getTitle())
                .message(null, info.getText(), null)
                .negativeButton(R.string.label_close, null, null);
        // The download button appears only for notices that have an attachment, and pressing it
        // runs requestNoticeAttach.
        if (notice.hasAttachment()) {
            builder.positiveButton(R.string.label_download, null, dialog -> {
                    requestNoticeAttach(notice);
                    return kotlin.Unit.INSTANCE;
            });
        }
        builder.show();
    }

    private void openPDFAttach(@NonNull ClasseVivaParser.Notice notice, byte[] fileInBytes) {
        // A relative path inside ROOT_DIR with a .pdf extension; the same string is used both to
        // save the file and to build the open intent.
        String filename = ROOT_DIR + File.separator + FileManager.toFilename(notice.getTitle()) + ".pdf";

        // A failed save is only logged; opening is still attempted, and a failure there shows an
        // error toast.
        try {
            FileManager.save(getActivity(), filename, fileInBytes, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intent = FileManager.getPDFOpenIntent(getActivity(), filename);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
        }
    }

    ArrayList<ClasseVivaParser.Notice> getNotices() {
        return mNotices;
    }

    private ClasseVivaApi getService() {
        Service service;
        // Sync turned off in preferences yields null; the preference defaults to enabled when
        // unset.
        if (!getPreferences().getBoolean("pref_sync_enabled", true))
            service = null;
        else if((service = Service.getServiceEnabled(getActivity())) != null) {
            try {
                // The cast is checked at runtime, so an enabled service of another type throws
                // ClassCastException and the result becomes null.
                service = (ClasseVivaApi) service;
            }
            catch (ClassCastException e) {
                service = null;
            }
        }
        return (ClasseVivaApi) service;
    }

    private SharedPreferences getPreferences() {
        // The preferences file is named after MainActivity's simple class name and is opened in
        // private mode.
        return getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}

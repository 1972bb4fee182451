/*
 * Shows the notice list held by the ServicesFragment callback as rows of title, type and short
 * date, optionally followed by one footer row that asks the callback for more notices. The adapter
 * keeps no list of its own: getNotices reads the callback's list on every call, so the owner must
 * call notifyDataSetChanged after that list changes. Tapping a row shows a loading dialog and
 * fetches the notice body through ClasseVivaApi. The result code then selects handlePDF, which
 * writes the bytes to a fixed private file and opens an external PDF viewer, or handleHTML, which
 * shows the parsed text in a dialog.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.Apis.ClasseViva.ClasseVivaApi;
import zalbevik.android.gradehelper.Apis.ClasseViva.ClasseVivaParser;
import zalbevik.android.gradehelper.Apis.ClasseViva.ServicesFragment;
import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {
    private Context context;
    private ClasseVivaApi service;
    /**
     * Supplies the notice list and decides whether a footer row exists; when it is null, the list
     * counts as empty and no footer is shown.
     */
    private ServicesFragment callback;
    private final SimpleDateFormat format;

    public NoticeListAdapter(Context context, ClasseVivaApi service, ServicesFragment callback) {
        super();
        this.context = context;
        this.service = service;
        this.callback = callback;

        // Formats dates as day plus abbreviated month in the device locale; for example, 5 March
        // becomes "5 Mar" in English.
        this.format = new SimpleDateFormat("d MMM", context.getResources().getConfiguration().locale);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;

        // The default label sits with case 0, so any view type other than 1 inflates a normal
        // notice row.
        switch (viewType) {
            default:
            case 0:
                holder = new RowViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.classeviva_lr_notice, parent, false));
                break;
            case 1:
                holder = new FooterViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.classeviva_lr_notice_footer, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every bind resets the footer to its label, so a recycled footer does not stay stuck on
        // the spinner from an earlier request.
        if (holder instanceof FooterViewHolder) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.pbProgress.setVisibility(View.GONE);

            ((FooterViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the callback to load further notices, then swaps the label for the
                    // progress bar until the footer is bound again.
                    callback.requestNotices();
                    holder.tvTitle.setVisibility(View.GONE);
                    holder.pbProgress.setVisibility(View.VISIBLE);
                }
            });

        } else if (holder instanceof RowViewHolder) {
            ClasseVivaParser.Notice item = null;
            // Any failure while reading the item, such as a position past the end after the list
            // shrank, is swallowed and leaves item null; the row then keeps whatever a previous
            // bind put in its views.
            try {
                ArrayList<ClasseVivaParser.Notice> notices = getNotices();
                if (notices != null) {
                    item = getNotices().get(position);
                }
            } catch (Exception ex) { }

            if (item != null) {
                final String id = item.getId();

                holder.tvTitle.setText(item.getTitle());
                holder.tvSubtitle.setText(item.getType());
                holder.tvDate.setText(format.format(item.getDate()));

                // With a footer below, every row gets a divider. Without one, the last row drops
                // it: with 3 notices, position 2 gives 3 < 3, which is false, so the divider is
                // hidden.
                if (callback != null && callback.isNoticeRequestAllowed()) {
                    holder.vDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.vDivider.setVisibility(position + 1 < getNotices().size() ? View.VISIBLE : View.GONE);
                }

                ((RowViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An indeterminate progress dialog stays open until the file request calls
                        // back.
                        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                                .content(R.string.label_loading)
                                .progress(true, 0)
                                .show();

                        // The notice id is captured as a final local, so the handler fetches the
                        // notice this row was bound to even if the holder is later rebound.
                        service.getNoticeFile(id, new OnPostExecuteCallback<byte[]>() {
                            @Override
                            public void onPostExecute(int code, byte[] result) {
                                // The dialog is dismissed before branching, so it closes on
                                // success and on every error code alike.
                                dialog.dismiss();
                                // 201: PDF attachment, 202: HTML notice
                                switch (code) {
                                    case 201:
                                        handlePDF(result);
                                        break;
                                    case 202:
                                        handleHTML(result);
                                        break;
                                    case 0:
                                    default:
                                        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * A null or unwritable result and a failed viewer launch, including the case where no
     * installed app handles PDFs, all end in the same generic error toast.
     */
    private void handlePDF(byte[] result) {
        File pdf = null;

        try {
            pdf = saveToStorage(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (pdf == null) {
            Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
        } else {
            try {
                openPDF(pdf);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleHTML(byte[] result) {
        if (result == null) {
            Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
        } else {
            // Decodes the bytes with the platform default charset.
            final String html = new String(result);
            final Document doc = Jsoup.parse(html);
            // Takes every div without the hidden class, in document order; the first supplies the
            // title and the second the description.
            final Elements items = doc.select("div:not(.hidden)");

            String title = null, description = null;

            // With fewer than two such divs, the missing text stays null and is shown as an empty
            // string, so the dialog still opens.
            try {
                title = items.get(0).text();
                description = items.get(1).text();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            new MaterialDialog.Builder(context)
                    .title(title != null ? title : "")
                    .content(description != null ? description : "")
                    .negativeText(R.string.label_close)
                    .show();
        }
    }

    /**
     * Writes the bytes to a single file in the app's private files directory and returns it. It
     * throws on null input or when the previous copy cannot be removed.
     */
    private File saveToStorage(byte[] file) throws Exception {
        if (file == null) throw new Exception("File is null");

        File pdf;
        File path = context.getFilesDir();
        // Because the name is fixed, each opened PDF replaces the previous one, so only the latest
        // notice stays on disk.
        pdf = new File(path, "classeviva_notice_tmp.pdf");

        if (pdf.exists()) {
            boolean deleted = pdf.delete();
            if (!deleted) throw new Exception("Previous temporary file could not be deleted");
        }

        FileOutputStream fos = new FileOutputStream(pdf);
        fos.write(file);
        fos.close();

        return pdf;
    }

    /**
     * Hands the file to another app through a content URI, because other apps cannot read a file
     * in the private files directory directly.
     */
    private void openPDF(File pdf) throws Exception {
        // The authority string must match a FileProvider declared in the manifest whose paths
        // cover the files directory; otherwise getUriForFile throws, and handlePDF turns that into
        // the error toast.
        Uri fileUri = FileProvider.getUriForFile(
                context,
                "zalbevik.android.gradehelper.fileprovider",
                pdf);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(fileUri, "application/pdf");

        // Grants the receiving viewer temporary read access to the content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        ArrayList<ClasseVivaParser.Notice> notices = getNotices();
        int size = (notices == null) ? 0 : notices.size();

        // Adds one slot for the footer only when at least one notice exists and the callback
        // allows further requests; for example, 5 notices give 6 items, with position 5 as the
        // footer.
        if (size > 0 && callback != null && callback.isNoticeRequestAllowed()) {
            size++;
        }

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or beyond the list size are the footer, type 1. With a null list every
        // position is type 0, although the count is then zero.
        return getNotices() != null && position >= getNotices().size() ? 1 : 0;
    }

    /**
     * Returns the callback's current list, or null when there is no callback or the callback has
     * no list yet.
     */
    private ArrayList<ClasseVivaParser.Notice> getNotices() {
        ArrayList<ClasseVivaParser.Notice> notices = null;

        if (callback != null) notices = callback.getNotices();

        return notices;
    }

    protected class RowViewHolder extends ViewHolder {
        public RowViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            vDivider = itemView.findViewById(R.id.vDivider);

            ivIcon.setImageResource(R.drawable.ic_email_outline_grey600);
        }
    }

    protected class FooterViewHolder extends NoticeListAdapter.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            pbProgress = (MaterialProgressBar) itemView.findViewById(R.id.pbProgress);

            // On devices below API 21, the footer label is set to the typeface returned by
            // Fontutils.robotoMedium.
            if (Build.VERSION.SDK_INT < 21) {
                tvTitle.setTypeface(Fontutils.robotoMedium(context));
            }
        }
    }

    /**
     * This shared holder type lets one adapter bind both row kinds. Row holders fill the text,
     * icon and divider fields, footer holders fill only tvTitle and pbProgress, and fields a kind
     * does not fill stay null.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvDate;
        ImageView ivIcon;
        View vDivider;
        MaterialProgressBar pbProgress;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

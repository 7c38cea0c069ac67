/*
 * Binds scan history records to the rows of a RecyclerView. Each row shows the record's text, a
 * label and action icon chosen from its type string, and a second icon: the open-in-browser image
 * for URL, email, phone, SMS and geo records, and a share image for the rest. onCreateViewHolder
 * inflates the row layout and caches its child views in HistoryViewHolder. onBindViewHolder fills
 * them and attaches a HistoryActionListener for that position, and the listener reads the same
 * items list and context when tapped.
 */
package app.scanner.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.scancode.barcodescan.QRscanner_HistoryActivity;
import com.syderix.scancode.barcodescan.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {

    /**
     * Shared by reference with the caller and with every HistoryActionListener; after a change,
     * the adapter must be notified before the rows refresh.
     */
    public ArrayList<HistoryItem> items;
    /**
     * The history activity passed to the constructor; the listeners use it to start activities and
     * show toasts.
     */
    public Context context;

    public HistoryAdapter(QRscanner_HistoryActivity activity, ArrayList<HistoryItem> items) {
        this.context = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates HistoryViewHolder instances.
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
        historyViewHolder.contentText.setText(this.items.get(i).text);
        int i2;
        String str = this.items.get(i).type;
        char c = '\uffff';
        switch (str) {
            case "Aadhar Card":
                c = 8;
                break;
            case "Phone-Number":
                c = 2;
                break;
            case "VCard":
                c = 6;
                break;
            case "Geo-Location":
                c = 4;
                break;
            case "SMS":
                c = 3;
                break;
            case "Email":
                c = 1;
                break;
            case "URL":
                c = 0;
                break;
            case "Text":
                c = 7;
                break;
            case "WIFI":
                c = 5;
                break;
        }
        // The second icon starts as open-in-browser; only the WIFI, Contact, Text, Aadhar Card and
        // default branches switch it to the share image. Example: "URL" gives the label "Weblink",
        // the link icon and open-in-browser.
        int i3 = R.drawable.ic_open_in_browser_black_24dp;
        switch (c) {
            case 0:
                historyViewHolder.formatText.setText("Weblink");
                i2 = R.drawable.ic_link_black_24dp;
                break;
            case 1:
                historyViewHolder.formatText.setText("Email");
                i2 = R.drawable.ic_email_black_24dp;
                break;
            case 2:
                historyViewHolder.formatText.setText("Phone Number");
                i2 = R.drawable.ic_phone_black_24dp;
                break;
            case 3:
                historyViewHolder.formatText.setText("SMS");
                i2 = R.drawable.ic_textsms_black_24dp;
                break;
            case 4:
                historyViewHolder.formatText.setText("Geo-Location");
                i2 = R.drawable.ic_location_on_black_24dp;
                break;
            case 5:
                historyViewHolder.formatText.setText("WIFI");
                i2 = R.drawable.ic_wifi_black_24dp;
                i3 = R.drawable.menu_share;
                break;
            case 6:
                historyViewHolder.formatText.setText("Contact");
                i2 = R.drawable.ic_assignment_ind_black_24dp;
                i3 = R.drawable.menu_share;
                break;
            case 7:
                historyViewHolder.formatText.setText("Text");
                i2 = R.drawable.ic_title_black_24dp;
                i3 = R.drawable.menu_share;
                break;
            case 8:
                historyViewHolder.formatText.setText("Aadhar Card");
                i2 = R.drawable.ic_assignment_ind_black_24dp;
                i3 = R.drawable.menu_share;
                break;
            default:
                i2 = R.drawable.ic_link_black_24dp;
                i3 = R.drawable.menu_share;
                break;
        }
        historyViewHolder.actionIcon.setImageResource(i2);
        historyViewHolder.shareIcon.setImageResource(i3);
        // A new listener is made on each bind, so a recycled row always carries the position it
        // was last bound to.
        historyViewHolder.layout.setOnClickListener(new HistoryActionListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        return new HistoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_adapter, viewGroup, false));
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView actionIcon;
        public TextView contentText;
        public TextView formatText;
        public LinearLayout layout;
        public ImageView shareIcon;

        public HistoryViewHolder(View view) {
            super(view);
            this.layout = (LinearLayout) view.findViewById(R.id.historyadapterlayout);
            this.actionIcon = (ImageView) view.findViewById(R.id.action);
            this.formatText = (TextView) view.findViewById(R.id.format);
            // The content TextView is looked up with the Material library's id, not the app's own
            // R.
            this.contentText = (TextView) view.findViewById(com.google.android.material.R.id.content);
            this.shareIcon = (ImageView) view.findViewById(R.id.historyshare);
        }
    }

}

/*
 * Handles a tap on one history row by reading that row's saved type and text from the adapter and
 * starting a matching activity through the adapter's context. The type string is first mapped to a
 * small code, then the code picks the intent: view a URL, compose an email through a chooser, open
 * the dialer, view an SMS URI or view a geo URI. Any other type is offered through a plain-text
 * share chooser. The row is looked up by the position captured when the listener was created, so
 * the adapter's list must still hold that index at click time.
 */
package app.scanner.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class HistoryActionListener implements View.OnClickListener {

    /**
     * Supplies both the item list and the Context used to start every activity.
     */
    public final HistoryAdapter adapter;
    /**
     * Index into adapter.items, fixed when the row is bound and read again on each click.
     */
    public final int position;

    public HistoryActionListener(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Two-step dispatch: the strings matched here map to 0 through 4, and anything else, such
        // as "VCard" or "WIFI", maps to -1, which reaches the share branch.
        int i;
        String type = adapter.items.get(position).type;
        switch (type) {
            case "URL":
                i = 0;
                break;
            case "Email":
                i = 1;
                break;
            case "Phone-Number":
                i = 2;
                break;
            case "SMS":
                i = 3;
                break;
            case "Geo-Location":
                i = 4;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                // Only the scheme is lowercased, as intent filters match it; paths and queries
                // keep their case.
                adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.items.get(position).text).normalizeScheme()));
                return;
            case 1:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                // The address alone: the scheme and any subject or body after '?' or ';' are left out.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{adapter.items.get(position).text.toLowerCase()
                        .replaceFirst("(?s)^(mailto:|matmsg:to:)([^?;]*).*", "$2")});
                intent.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
                intent.putExtra(Intent.EXTRA_TEXT, "body of email");
                try {
                    adapter.context.startActivity(Intent.createChooser(intent, "Send mail..."));
                    return;
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(adapter.context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                Intent dial = new Intent(Intent.ACTION_DIAL);
                // The whole text is lowercased, so "TEL:+15550100" becomes "tel:+15550100", which
                // is the scheme the dialer handles.
                dial.setData(Uri.parse(adapter.items.get(position).text.toLowerCase()));
                adapter.context.startActivity(dial);
                return;
            case 3:
                Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.items.get(position).text.toLowerCase()));
                smsIntent.putExtra("sms_body", android.R.id.message);
                adapter.context.startActivity(smsIntent);
                return;
            case 4:
                adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.items.get(position).text.toLowerCase())));
                return;
            default:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Shared Content");
                share.putExtra(Intent.EXTRA_TEXT, adapter.items.get(position).text);
                adapter.context.startActivity(Intent.createChooser(share, "Share via"));
                return;
        }
    }
}

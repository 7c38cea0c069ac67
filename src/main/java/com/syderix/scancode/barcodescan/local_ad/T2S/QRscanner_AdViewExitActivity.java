/*
 * Exit screen that lists the application's static apps list in a RecyclerView. The adapter reads
 * the list's size and entries from QRscanner_Main_Application.apps each time it counts or binds,
 * so changing the list needs the adapter to be told. Taps go through ItemClickSupport to an
 * ItemClickListener that is given this activity. openApp tries a market: intent first and falls
 * back to the store web page when nothing handles it.
 */
package com.syderix.scancode.barcodescan.local_ad.T2S;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.AppViewHolder;
import app.list.ItemClickListener;
import app.list.ItemClickSupport;

import com.squareup.picasso.Picasso;
import com.syderix.scancode.barcodescan.R;

/**
 * Exit screen: lists the promoted apps; a tap opens that app's store page, Back leaves.
 */
public class QRscanner_AdViewExitActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        RecyclerView list = findViewById(R.id.exit_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AppListAdapter());
        ItemClickSupport.of(list).itemClickListener = new ItemClickListener(this);
    }

    /**
     * Opens the store app's page for packageName, or its web page when no store app is there.
     */
    public static void openApp(QRscanner_AdViewExitActivity activity, String packageName, String appName) {
        try {
            // A market: URI needs an installed store app to handle it. Without one, startActivity
            // throws ActivityNotFoundException, which the catch below turns into the web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> {

        @Override
        public int getItemCount() {
            // The count follows the static list live, and an empty list shows no rows.
            return QRscanner_Main_Application.apps.size();
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself, while parent
            // still supplies the row's layout params.
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem_exit, parent, false));
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            QRscanner_Main_Application.AdItem app = QRscanner_Main_Application.apps.get(position);
            holder.name.setText(app.appName);
            // The float rating is shown as Float.toString writes it, so 4.5f reads "4.5" and 4f
            // reads "4.0".
            holder.rate.setText(Float.toString(app.rating));
            // Picasso loads the icon URL asynchronously into the holder's ImageView. When a
            // recycled holder gets a new load, the new request replaces the earlier one for that
            // view.
            Picasso.with(QRscanner_AdViewExitActivity.this).load(app.appIcon).into(holder.icon);
        }
    }
}

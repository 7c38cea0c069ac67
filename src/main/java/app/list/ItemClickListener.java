package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.scancode.barcodescan.local_ad.T2S.QRscanner_AdViewExitActivity;
import com.syderix.scancode.barcodescan.local_ad.T2S.QRscanner_Main_Application;

public class ItemClickListener implements ItemClickSupport.ItemClickCallback {

    public final QRscanner_AdViewExitActivity activity;

    public ItemClickListener(QRscanner_AdViewExitActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes apps directly, so the adapter must list items in the same order as
     * apps, and position must fall within its bounds.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        QRscanner_AdViewExitActivity.openApp(activity, QRscanner_Main_Application.apps.get(position).packageName,
                QRscanner_Main_Application.apps.get(position).appName);
    }
}

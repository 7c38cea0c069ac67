/*
 * Lists saved scan history from the HISTORY table of a SQLite database with the highest ID first,
 * or shows an empty-state image and message when there is none. onCreate reads every row into
 * HistoryItem objects and hands the list to a HistoryAdapter on the RecyclerView. After the user
 * confirms in a bottom dialog, the menu's delete item removes all rows and restarts the activity,
 * so onCreate runs again on the emptied table. Both methods open and close the database through
 * the helper's sqLiteDatabase field.
 */
package com.syderix.scancode.barcodescan;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.scanner.common.HistoryDatabaseHelper;
import app.scanner.common.HistoryItem;
import app.scanner.common.HistoryAdapter;
import app.dialog.BottomDialog;

import java.util.ArrayList;

public class QRscanner_HistoryActivity extends AppCompatActivity {

    public HistoryAdapter historyAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ImageView nodata = (ImageView) findViewById(R.id.nodata);
        TextView notext = (TextView) findViewById(R.id.notext);

        final HistoryDatabaseHelper helper = new HistoryDatabaseHelper(this);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimarDark));
        }



        // With history, the empty-state views are hidden and the list is built; without it, only
        // those views are filled in.
        if (helper.hasHistory()) {

            nodata.setVisibility(View.INVISIBLE);
            notext.setVisibility(View.INVISIBLE);

            helper.sqLiteDatabase = helper.getReadableDatabase();
            // Reads all columns with no filter, ordered by ID descending so the highest ID comes
            // first.
            Cursor cursor = helper.sqLiteDatabase.query("HISTORY", null, null, null, null, null, "ID DESC");
            ArrayList<HistoryItem> list = new ArrayList<>();

            int count = cursor.getCount();
            if (count > 0) {

                // The cursor starts before the first row, so one moveToNext per pass visits rows 0
                // to count minus 1 exactly once each.
                for (int i = 0; i < count; i++) {
                    HistoryItem item = new HistoryItem();
                    cursor.moveToNext();

                     // Column 0, the ID, is not read; item fields come from columns 1 to 5.
                     item.text = cursor.getString(1);
                     item.format = cursor.getString(2);
                     item.display = cursor.getString(3);
                     item.type = cursor.getString(4);
                     item.timestamp = cursor.getString(5);
                     list.add(item);
                }
            }
            // Cursor and database are closed before the adapter is made, since the list already
            // holds the strings it needs.
            cursor.close();
            helper.sqLiteDatabase.close();

             this.historyAdapter = new HistoryAdapter(this, list);
            recyclerView.setAdapter(historyAdapter);
        }
        else {

            // No adapter is set in this branch, so the recycler stays empty.
            nodata.setImageDrawable(getResources().getDrawable(R.drawable.nodata));
            notext.setText("No Data Found! Please Scan QR or Barcode Code");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // A new helper is made for each menu selection, and the dialog callback captures it.
        final HistoryDatabaseHelper helper = new HistoryDatabaseHelper(this);

        if (id == R.id.delete) {

            // With no history, a toast is shown instead of the confirmation dialog.
            if(helper.hasHistory()){


                BottomDialog.Builder builder = new BottomDialog.Builder(this);
                builder.setIcon(R.drawable.info);
                builder.title = "Delete History";
                builder.content = "Are you sure want to delete all ?";
                builder.okText = "Ok";
                builder.cancelText = "Cancel";
                builder.okListener = new BottomDialog.ButtonCallback() {
                    @Override
                    public void onButtonClick(BottomDialog dialog) {

                        helper.sqLiteDatabase = helper.getReadableDatabase();
                        // A null where clause deletes every row in HISTORY.
                        helper.sqLiteDatabase.delete("HISTORY", null, null);
                        helper.sqLiteDatabase.close();
                        dialog.dismiss();
                        // Finishing and restarting with the same intent runs onCreate again, which
                        // rebuilds the screen from the emptied table.
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                };
                builder.cancelListener = new BottomDialog.ButtonCallback() {
                    @Override
                    public void onButtonClick(@NonNull BottomDialog dialog) {
                        dialog.dismiss();
                    }
                };
                builder.show();

            }else

            {Toast.makeText(getApplicationContext(),"No Data To Delete!", Toast.LENGTH_SHORT).show();}
        }

        // Returned for every item, delete included. The confirmation is asynchronous, so nothing
        // has been deleted by the time this returns.
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Keeps the icon, name and rate views of one list row, each looked up once by id in the
 * constructor, so binding code can fill them without further searches.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.scancode.barcodescan.R;

public class AppViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name, rate;

    public AppViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.appicon);
        name = itemView.findViewById(R.id.appname);
        rate = itemView.findViewById(R.id.random_rate);
    }
}

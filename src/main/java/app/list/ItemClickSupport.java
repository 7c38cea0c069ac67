/*
 * Reports taps on RecyclerView rows to an ItemClickCallback as the row's adapter position. One
 * instance is kept per RecyclerView as a view tag, so of() finds it instead of creating a second.
 * Rows get the shared click listener when they attach to the window, and only if itemClickListener
 * is already set then, so set the callback before rows appear.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.scancode.barcodescan.R;

public class ItemClickSupport {

    public final RecyclerView recyclerView;
    public interface ItemClickCallback {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }
    public interface ItemLongClickCallback {
    }

    public ItemClickCallback itemClickListener;
    public ItemLongClickCallback longClickListener;
    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.id.item_click_support, this);
        // attachStateListener is a field initializer, which Java runs before the constructor body,
        // so it is non-null when registered here.
        this.recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    /**
     * Returns the tagged instance if present; otherwise the constructor creates one and tags the
     * view itself.
     */
    public static ItemClickSupport of(RecyclerView view) {
        ItemClickSupport itemClickSupport = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(view);
        }
        return itemClickSupport;
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the row is being
                // removed or the adapter is updating; such a tap is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    public View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    };

    public RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null) {
                view.setOnClickListener(onClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }

    };
}

package app.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a {@link BaseListAdapter}: binds the list item at its position. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows the item; rows that show nothing of it keep this. */
    public void bind(Object item, int position) {
    }
}

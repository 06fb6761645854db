package app.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list adapter over a plain list: subclasses make the rows, each row binds its item. */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    protected final List<?> list;

    public BaseListAdapter(List<?> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}

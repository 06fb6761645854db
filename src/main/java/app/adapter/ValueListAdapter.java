/*
 * Lists long values, showing each raw value on top and its quotient by a shared divisor below it.
 * A tap on a row reports its position to the AdapterView.OnItemClickListener given at
 * construction. setData sets the divisor and replaces the values.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class ValueListAdapter extends RecyclerView.Adapter {

    private int divisor;
    private List<Long> values = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;

    public ValueListAdapter(AdapterView.OnItemClickListener itemClickListener) {
        super();
        this.itemClickListener = itemClickListener;
    }

    public void bindValue(ValueViewHolder holder, int position) {
        Long data = values.get(position);
        if (data != null) {
            // Integer division truncates, so with a divisor of 100 the value 1050 shows 10 below
            // it. A divisor of zero throws ArithmeticException here, so setData must set a nonzero
            // divisor before any row is bound.
            long targetData = data / divisor;
            holder.bottomText.setText(String.valueOf(targetData));
            holder.topText.setText(String.valueOf(data));
            holder.rootView.setOnClickListener(v -> {
                // Only the position, captured at bind, carries information. The parent and view
                // arguments are null and the id is 0, so the listener must not rely on them.
                this.itemClickListener.onItemClick(null, null, position, 0L);
            });
        }
    }

    public void setData(int divisor, List<Long> arr) {
        // The divisor is stored even when the list is empty. In that case the old values stay and
        // nothing is redrawn, so the new divisor shows only when rows are next bound.
        this.divisor = divisor;
        if (CollectionUtils.isEmpty(arr)) {
            return;
        }
        values.clear();
        values.addAll(arr);
        notifyDataSetChanged();
    }

    @Override
    public ValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.item_value, parent, false);
        return new ValueViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindValue((ValueViewHolder) holder, position);
    }

    static class ValueViewHolder extends RecyclerView.ViewHolder {
        TextView topText;
        TextView bottomText;
        View rootView;

        public ValueViewHolder(View itemView) {
            super(itemView);
            topText = itemView.findViewById(ResourceIds2.top_value);
            bottomText = itemView.findViewById(ResourceIds2.bottom_value);
            rootView = itemView.findViewById(ResourceIds2.value_root);
        }
    }
}

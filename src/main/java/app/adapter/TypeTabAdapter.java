/*
 * Draws store category tabs with a single checked type. setTypes loads a list and checks its first
 * entry. A tap calls the listener and then clears every other checked flag, while selectPosition
 * changes the check without calling the listener. Each change redraws the whole list, and the
 * checked flag on each ItemStoreType decides how its row is drawn.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemStoreType;
import com.prilelor.uikit.util.TypeFaceUtils;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class TypeTabAdapter extends RecyclerView.Adapter {

    private List<ItemStoreType> types = new ArrayList<>();
    private OnTypeSelectedListener listener;

    public TypeTabAdapter(OnTypeSelectedListener typeSelectedListener) {
        listener = typeSelectedListener;
    }

    /**
     * The listener hears the position before the flags change, so it still sees the old checked
     * state in types.
     */
    private void selectType(int position, ItemStoreType type, View v) {
        if (listener != null) {
            listener.onTypeSelected(position);
        }
        type.checked = true;
        for (int j = 0; j < types.size(); ++j) {
            if (j != position) {
                types.get(j).checked = false;
            }
        }
        notifyDataSetChanged();
    }

    public void setTypes(List<ItemStoreType> typesVal) {
        types.clear();
        // typesVal must be non-empty, since its first entry is read. Only that entry's flag is
        // set; the others keep the value they arrive with. The flag is written on the caller's
        // object, which is then shared into types.
        typesVal.get(0).checked = true;
        types.addAll(typesVal);
        notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        // An index at or past the size is ignored; for example, with 3 types, position 3 leaves
        // all flags as they are.
        if (types.size() > position) {
            for (int i = 0; i < types.size(); ++i) {
                types.get(i).checked = i == position;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(ResourceIds2.itemStoreType, parent, false);
        return new TypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemStoreType cs = types.get(position);
        TypeViewHolder vh = (TypeViewHolder) holder;
        vh.nameView.setText(cs.name);
        vh.nameView.setSelected(true);
        // Checked rows show the check icon and dark Roboto-Medium text on white. Unchecked rows
        // hide the icon but keep its space (INVISIBLE), and use lighter Roboto-Regular text on a
        // grey background.
        if (cs.checked) {
            vh.checkIcon.setVisibility(View.VISIBLE);
            vh.nameView.setTextColor(Color.parseColor("#333333"));
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            vh.nameView.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf"));
        } else {
            vh.checkIcon.setVisibility(View.INVISIBLE);
            vh.nameView.setTextColor(Color.parseColor("#666666"));
            vh.nameView.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Regular.ttf"));
            holder.itemView.setBackgroundColor(Color.parseColor("#f2f5f4"));
        }
        holder.itemView.setOnClickListener(view -> {
            selectType(position, cs, view);
        });
    }



    @Override
    public int getItemCount() {
        return types.size();
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int index);
    }


    static class TypeViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView nameView;

        public TypeViewHolder(View v) {
            super(v);
            checkIcon = v.findViewById(IdResources.checkIcon);
            nameView = v.findViewById(IdResources.name);
        }
    }
}

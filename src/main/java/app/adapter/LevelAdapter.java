/*
 * Shows one row per user level with a level badge, an "Lv." label and the consumption figure.
 * setDatas appends to the list and refreshes all rows, which bind by position from that list.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.privilege.UserLevel;
import com.prilelor.livevoice.ui.view.common.LevelItemView;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources.ViewIds;

public class LevelAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<UserLevel> levels = new ArrayList<>();

    public class LevelViewHolder extends RecyclerView.ViewHolder {
        private LevelItemView levelItemView;
        private TextView levelTextView;
        private TextView consumptionTextView;

        public LevelViewHolder(View itemView) {
            super(itemView);
            levelItemView = itemView.findViewById(ViewIds.level_item);
            levelTextView = itemView.findViewById(ViewIds.level_text);
            consumptionTextView = itemView.findViewById(ViewIds.level_consumption);
        }
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // With a null parent the layout's root size attributes are not applied, so RecyclerView
        // gives the row its default layout params.
        View view = inflater.inflate(IdResources.item_user_level, null);
        return new LevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindLevel((LevelViewHolder) holder, pos);

    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    public void bindLevel(LevelViewHolder holder, int pos) {
        // A position past the list end or a null level leaves the row showing whatever it was last
        // bound to.
        if (levels.size() > pos) {
            UserLevel level = levels.get(pos);
            if (level != null) {
                holder.levelItemView.setLevel(level.getLevel());
                holder.levelTextView.setText("Lv." + level.getLevel());
                // Concatenation with an empty string turns the consumption value into its text
                // form.
                holder.consumptionTextView.setText(level.getConsumption() + "");
            }
        }
    }

    /**
     * Appends rather than replaces, so passing the same levels twice shows each one twice; a null
     * list makes addAll throw NullPointerException.
     */
    public void setDatas(List<UserLevel> res) {
        levels.addAll(res);
        notifyDataSetChanged();
    }
}

/*
 * Shows a list of WinArea records in a RecyclerView, with one row per record and three text cells
 * in each row. The constructor copies the given list. onCreateViewHolder inflates each row with a
 * shared, lazily created inflater. onBindViewHolder sets each cell to a win or fail label and a
 * matching background, based on which of areas 1 to 3 the record reports.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.game.WinArea;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class WinAreaAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Filled once by addAll in the constructor, so adding to or removing from the caller's list
     * later does not change the rows shown here.
     */
    private List areas = new ArrayList();

    /**
     * Static, so every adapter instance shares it; each bind overwrites both labels with strings
     * from resources, so these literals only apply until the first bind.
     */
    private static String winLabel = "Win";
    private static String failLabel = "Fail";

    public WinAreaAdapter(List list) {
        areas.addAll(list);
    }

    public class WinAreaViewHolder extends RecyclerView.ViewHolder {
        private TextView area1Text;
        private TextView area2Text;
        private TextView area3Text;

        public WinAreaViewHolder( final View view) {
            super(view);

            area1Text = view.findViewById(ResourceIds2.OooO0oo);
            area2Text = view.findViewById(ResourceIds2.o0ooOOo);
            area3Text = view.findViewById(ResourceIds2.o00O00o);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindWinArea((WinAreaViewHolder) holder, i);
    }

    @Override
    public WinAreaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Created from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = inflater.inflate(IdResources.o00o0Oo0, null);

        WinAreaViewHolder winAreaViewHolder = new WinAreaViewHolder(view);
        return winAreaViewHolder;
    }

    public void bindWinArea(WinAreaViewHolder viewHolder, int i) {
        // A position at or past the list size is skipped, leaving whatever the recycled row showed
        // before.
        if (areas.size() > i) {
            winLabel = viewHolder.itemView.getContext().getString(ResourceIds3.o0oo00oO);
            failLabel = viewHolder.itemView.getContext().getString(ResourceIds3.oo00o);

            WinArea winArea = (WinArea) areas.get(i);
            if (winArea != null) {
                // Only the matching cell reads as win: a record with getWinArea() == 2 gives Fail,
                // Win, Fail, and any value outside 1 to 3 marks all three as fail.
                viewHolder.area1Text.setText((winArea.getWinArea() == 1) ? winLabel : failLabel);
                viewHolder.area2Text.setText((winArea.getWinArea() == 2) ? winLabel : failLabel);
                viewHolder.area3Text.setText((winArea.getWinArea() == 3) ? winLabel : failLabel);

                viewHolder.area1Text.setBackgroundResource((winArea.getWinArea() == 1) ? ResourceIds.OooooO0 : ResourceIds.Ooooo0o);
                viewHolder.area2Text.setBackgroundResource((winArea.getWinArea() == 2) ? ResourceIds.OooooO0 : ResourceIds.Ooooo0o);
                viewHolder.area3Text.setBackgroundResource((winArea.getWinArea() == 3) ? ResourceIds.OooooO0 : ResourceIds.Ooooo0o);
            }
        }
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }
}

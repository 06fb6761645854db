/*
 * Shows a list of privileges, each row either a simple placeholder layout or a full row with icon,
 * name, level and state. `getItemViewType` takes the type from each `Privilege`, and
 * `onCreateViewHolder` uses that type to choose the layout and holder. `onBindViewHolder` fills
 * only the full holders. Data arrives through `setDatas`, which appends to the backing list and
 * redraws everything.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.privilege.Privilege;
import com.prilelor.livevoice.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class PrivilegeListAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and is only ever appended to, so item positions map directly onto this list.
     */
    private List<Privilege> privileges = new ArrayList<>();

    /**
     * Created on the first `onCreateViewHolder` call from that parent's context and reused for
     * every later row.
     */
    private LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return privileges.size();
    }

    /**
     * Positions past the end of the list fall back to type 1, which `onCreateViewHolder` maps to
     * the simple layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (privileges != null && privileges.size() > position) {
            return privileges.get(position).getItemType();
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Simple holders carry no views to fill, so only full privilege rows receive data.
        // Out-of-range positions leave the holder untouched.
        if (privileges.size() > position) {
            Privilege privilege = privileges.get(position);
            if (holder instanceof PrivilegeViewHolder) {
                PrivilegeViewHolder privilegeViewHolder = (PrivilegeViewHolder) holder;
                ImageLoader.loadKeyedUrl(privilegeViewHolder.itemView.getContext(), privilege.getIcon(), privilegeViewHolder.iconView);
                privilegeViewHolder.nameView.setText(privilege.getName());
                // The level is prefixed with a fixed label, so level 5 is shown as "Lv.5".
                privilegeViewHolder.levelView.setText("Lv." + privilege.getLevel());
                privilegeViewHolder.stateView.setText(privilege.getState());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Type 1 selects the simple layout. Every other value, including types the privileges may
        // report, gets the full row layout with its four child views.
        if (viewType == 1) {
            View view = inflater.inflate(IdResources.privilegeSimpleItem, null);
            return new PrivilegeSimpleViewHolder(view);
        } else {
            View view = inflater.inflate(IdResources.privilegeItem, null);
            return new PrivilegeViewHolder(view);
        }
    }

    /**
     * Appends rather than replaces, so calling this twice with the same list shows each privilege
     * twice.
     */
    public void setDatas(List<Privilege> privileges) {
        this.privileges.addAll(privileges);
        this.notifyDataSetChanged();
    }

    public class PrivilegeViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private TextView levelView;
        private TextView stateView;

        public PrivilegeViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ResourceIds2.iconId);
            nameView = itemView.findViewById(ResourceIds2.privilegeNameId);
            levelView = itemView.findViewById(ResourceIds2.levelId);
            stateView = itemView.findViewById(ResourceIds2.stateId);
        }
    }

    public class PrivilegeSimpleViewHolder extends RecyclerView.ViewHolder {

        public PrivilegeSimpleViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

}

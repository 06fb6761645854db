/*
 * Static, process-wide store for share contracts keyed by getFunId, channel codes keyed by name,
 * and one dialog info. getContracts returns the live map, so callers that change it change the
 * registry.
 */
package app.share;

import com.prilelor.livevoice.model.share.ShareContracts;
import com.prilelor.livevoice.model.share.ShareDialogInfo;

import java.util.HashMap;

public abstract class ShareRegistry {
    private static HashMap<String, ShareContracts> contractsById = new HashMap<>();
    private static HashMap<String, Integer> channelCodes = new HashMap<>();
    private static ShareDialogInfo dialogInfo;

    /**
     * An existing entry with the same getFunId is replaced.
     */
    public static void putContracts(ShareContracts contracts) {
        contractsById.remove(contracts.getFunId());
        contractsById.put(contracts.getFunId(), contracts);
    }

    /**
     * dialogInfo is left as it is.
     */
    public static void clear(){
        contractsById.clear();
        channelCodes.clear();
    }

    public static int getChannelCode(String name){
        // An unknown name gives -1, for example a lookup after clear.
        return channelCodes.get(name)!= null? channelCodes.get(name):-1;
    }

    public static HashMap<String, ShareContracts> getContracts() {
        return contractsById;
    }

    public static void putChannelCode(String name, Integer code) {
        channelCodes.remove(name);
        channelCodes.put(name, code);
    }

    public static ShareDialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public static void removeContracts(ShareContracts contracts) {
        contractsById.remove(contracts.getFunId());
    }

    public static void setDialogInfo(ShareDialogInfo dialogInfo1) {
        dialogInfo = dialogInfo1;
    }
}

package com.prilelor.livevoice.model.bean.svip;

import java.util.List;

/**
 * The charm id settings page: the user, their special charm id and the id lengths on offer.
 */
public class SvipCharmIdSettingsInfo {
    public String avatar;
    public String userName;
    public String svipCharmId;
    public List<ItemSid> sidItems;
}

package com.prilelor.livevoice.model.family;

import com.prilelor.livevoice.model.bean.ItemNewSvip;
import com.prilelor.livevoice.model.common.SvgaProperty;

import java.util.List;

/** A family member as the family home shows them: role (1 leader, 3 admin), frame and SVIP name style. */
public class FamilyMember {
    public String uid;
    public String username;
    public String avatar;
    public int role;
    public String wearFrameUrl;
    public List<SvgaProperty> frameProperties;
    public ItemNewSvip apiSvip;
}

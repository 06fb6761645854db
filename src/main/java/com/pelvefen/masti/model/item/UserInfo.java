/*
 * Extends UserInfoSimple with level, type, token, new-user flag, city, page backgrounds, creator
 * and charm fields, social handles and bio. It is Serializable through its parent.
 */
package com.pelvefen.masti.model.item;

import com.prilelor.livevoice.model.bean.ItemUserPageBg;

import java.util.List;

public class UserInfo extends UserInfoSimple {
    public int level;
    public int type;
    public String imd;
    public String token;
    public boolean newUser;

    public String cityName;
    public List<ItemUserPageBg> userPageBgList;

    public boolean creatorUser;
    public long charmId;
    public String ins_user_name;
    public String youtube_channel_id;

    public String svipCharmId;

    public String bio;

}

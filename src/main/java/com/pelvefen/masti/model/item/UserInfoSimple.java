/*
 * Serializable basic profile: id, fun id, name, icon, special level, sex, birthday as a long,
 * contact and level image URL.
 */
package com.pelvefen.masti.model.item;

import java.io.Serializable;

public class UserInfoSimple implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable.
     */
    private static final long serialVersionUID = -5657239656218613448L;
    public String uid;
    public long funid;
    public String userName;
    public String uIco;
    public int specialUserLevel;
    public int sex;

    public long birthday;

    public String contact;

    public String levelImgUrl;

}

package com.prilelor.livevoice.model.bean;

import java.util.List;

/** One page of recharge orders, whether more follow, and the help contact and page. */
public class ResultOrderList {
    public List<ItemBillingOrder> list;
    public boolean more;
    public String url;
    public String contact;
}

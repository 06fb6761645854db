package com.prilelor.livevoice.model.bean;

import java.util.List;

/** A family's top contributors and where the full ranking opens. */
public class ResultFamilyRank {
    public List<ItemRank> result;
    public String action;

    public static class ItemRank {
        public int rank;
        public String uid;
        public String name;
        public String avatar;
        public long credit;
    }
}

package com.pelvefen.masti.model.relation;

import java.util.List;

/** One page of relation messages, and whether more follow. */
public class RelationData {
    private List<Relation> result;
    private boolean more;

    public List<Relation> getResult() {
        return result;
    }

    public boolean getMore() {
        return more;
    }
}

/*
 * Builds chains of nodes that each keep a reference to their parent; new nodes are made from an
 * existing chain and can write themselves out.
 */
package app.chain;

import writer.ChainWriter;

abstract class Chain {
    static final Chain ROOT = new ChainLink(null, 0, 0);

    private final Chain parent;

    Chain(final Chain parent) {
        this.parent = parent;
    }

    /**
     * Child and branch both pass this chain as the parent, and differ only in which subclass they
     * create.
     */
    final Chain child(final int type, final int index) {
        return new ChainLink(this, type, index);
    }

    final Chain branch(final int type, final int index) {
        return new ChainBranch(this, type, index);
    }

    final Chain getParent() {
        return parent;
    }

    abstract void writeTo(final ChainWriter writer, final byte[] typeToIndex);
}

package app.json;

import com.google.api.client.util.Oooo0_2;
import com.google.api.client.util.Sets;
import com.google.api.client.util.Preconditions;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JsonFieldSet implements Oooo0_2 {

    /** Set of field names. */
    private final Set fieldNames;

    protected JsonFieldSet(Builder builder) {
        Builder builder1 = builder;
        // Copies the builder's names into a new set. Later changes to the builder's collection
        // don't reach this set, and duplicate names collapse to one.
        fieldNames = new HashSet(builder1.names);
    }

    /**
     * Returns no JSON factory; always {@code null}.
     */
    public final JsonFactory getFactory() {
        return null;
    }

    /**
     * Returns the set of field names.
     */
    public Set getFieldNames() {
        // Read-only view; trying to modify it throws UnsupportedOperationException.
        return Collections.unmodifiableSet(fieldNames);
    }

    /**
     * Field set builder.
     */
    public static class Builder {

        /**
         * Collection of field names.
         */
        Collection names = Sets.newHashSet();

        public Builder(JsonFactory f) {
            android.support.v4.media.OooO00o_2.OooO00o(Preconditions.checkNotNull(f));
        }

        /**
         * Returns an instance of an immutable field set based on this builder.
         */
        public JsonFieldSet build() {
            return new JsonFieldSet(this);
        }

        /**
         * Keeps the given collection by reference; the copy is made only in build.
         */
        public Builder setNames(Collection collection) {
            names = collection;
            return this;
        }
    }
}

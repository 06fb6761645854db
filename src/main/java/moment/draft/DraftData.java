/*
 * Abstract serializable base type for draft contents.
 */
package moment.draft;

import java.io.Serializable;

public abstract class DraftData implements Serializable {
}

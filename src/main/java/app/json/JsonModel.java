package app.json;

import com.google.api.client.util.GenericData;

import java.io.IOException;

/**
 * Data model whose JSON factory accessors do nothing: getFactory always returns null and
 * setFactory discards its argument.
 */
public abstract class JsonModel extends GenericData implements Cloneable {
  private JsonFactory jsonFactory;

  @Override
  public JsonModel clone() {
    return (JsonModel) super.clone();
  }

  /**
   * Returns no JSON data factory; always {@code null}.
   */
  public final JsonFactory getFactory() {
    return null;
  }

  @Override
  public JsonModel set(String fieldName, Object value) {
    return (JsonModel) super.set(fieldName, value);
  }

  /**
   * Ignores the given JSON data factory.
   */
  public final void setFactory(JsonFactory jsonFactory) {}

  /**
   * Returns the same string representation as {@link #toString()}.
   */
  public String toPrettyString() throws IOException {
    return super.toString();
  }

  @Override
  public String toString() {
    return super.toString();
  }
}

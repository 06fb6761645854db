package encoding;

/** The source that a StreamEncoder encodes. */
public interface SourceData {
}

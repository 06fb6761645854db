package encoding;

/** The options that shape a StreamEncoder's output. */
public interface EncodeOptions {
}

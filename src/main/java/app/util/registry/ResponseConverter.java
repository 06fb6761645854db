package app.util.registry;

/** Converts a response between the classes it is registered for in ConverterRegistry. */
public interface ResponseConverter {
}

package app.holder;

/** The service that ServiceHolder holds. */
public interface Service {
}

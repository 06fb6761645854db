package api;

/** Maps an API's values between a key class and a value class (registered in ConverterRegistry). */
public interface ApiMapper {
}

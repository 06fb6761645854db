/*
 * Exposes one shared Values instance as the interface field holder. Its getCode always returns the
 * fixed string "2".
 */
package room.list;

public interface Constants {
    Values holder = Values.INSTANCE;

    final class Values {
        private static final String code = "2";
        private static final String alternateCode = "3";

        static final Values INSTANCE = new Values();

        private Values() {
        }

        public final String getCode() {
            return code;
        }
    }
}

/*
 * Null and builder checks that throw at once, and otherwise return the reference unchanged so a
 * caller can check and assign in one expression, as InstanceFactory.create and
 * DoubleCheck.provider do.
 */
package be;

public final class Preconditions {
    public static <T> void checkBuilderRequirement(T instance, Class<T> t) {
        if (instance == null) {
            // The message uses the canonical name, so String.class gives "java.lang.String must be
            // set". Anonymous and local classes have no canonical name, so for them the message
            // starts with null.
            throw new IllegalStateException(t.getCanonicalName() + " must be set");
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * The template is checked only when reference is null, and then it needs exactly one "%s".
     * Example: checkNotNull(null, "%s missing", String.class) throws
     * NullPointerException("java.lang.String missing").
     */
    public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object errorMessageArg) {
        if (reference == null) {

            if  (errorMessageTemplate.contains("%s")) {
                // The first and last positions of "%s" are equal only when it occurs exactly once.
                // For example, "%s and %s" finds it at 0 and 7 and throws IllegalArgumentException
                // rather than NullPointerException.
                if (errorMessageTemplate.indexOf("%s") == errorMessageTemplate.lastIndexOf("%s")) {

                    String msg;

                    if (errorMessageArg instanceof Class<?>) {
                        Class <?> c = (Class<?>) errorMessageArg;
                        msg = c.getCanonicalName();
                    } else
                        msg = String.valueOf(errorMessageArg);
                    throw new NullPointerException(
                            errorMessageTemplate.replace("%s", msg));
                } else {
                    throw new IllegalArgumentException(
                            "errorMessageTemplate has more than one format specifier");
                }
            }
            else {
                throw new IllegalArgumentException(
                        "errorMessageTemplate has no format specifiers");
            }
        }
        return reference;
    }
}

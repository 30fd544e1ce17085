package com.mitenia.aylasdk.util;

import android.text.TextUtils;

/**
 * Static guards that throw at the first failed condition. The versions that take a message pass it
 * through String.valueOf, so a null message becomes the text "null" rather than failing.
 */
public class Preconditions {

    /**
     * Ensures the boolean expression is true.
     *
     * @param expression boolean expression to test
     * @throws IllegalArgumentException If the expression is false
     */
    public static void checkArgument(boolean expression) {
        if(!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Ensures the boolean expression is true, with message
     *
     * @param expression boolean expression to test
     * @param errorMessage message to include in exception, if it is thrown
     * @throws IllegalArgumentException If the expression is false
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        if(!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Ensures the object reference is not null.
     *
     * @param reference object reference to check
     * @return non-null object reference, if non-null
     * @throws NullPointerException If the object reference is null
     */
    public static <T> T checkNotNull(T reference) {
        if(reference == null) {
            throw new NullPointerException();
        }
        // Returning the argument lets a caller check and assign in one expression, e.g. this.name
        // = checkNotNull(name).
        return reference;
    }

    /**
     * Ensures the object reference is not null, with message.
     *
     * @param reference object reference to check
     * @param errorMessage message to include in exception
     * @return non-null object reference, if non-null
     * @throws NullPointerException If the object reference is null
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if(reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null
     * and non-empty.
     *
     * @param reference an object reference
     * @return the non-null, non-empty reference that was validated
     * @throws IllegalArgumentException if the object is null or empty
     */
    public static <T extends CharSequence> T checkStringNotEmpty(T reference) {
        // TextUtils.isEmpty treats both null and zero length as empty. A string that is only
        // whitespace, such as " ", passes.
        if(TextUtils.isEmpty(reference)) {
            throw new IllegalArgumentException();
        }
        return reference;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null
     * and non-empty.
     *
     * @param reference an object reference
     * @param errorMessage message to include in exception
     * @return the non-null, non-empty reference that was validated
     * @throws IllegalArgumentException if the object is null or empty
     */
    public static <T extends CharSequence> T checkStringNotEmpty(T reference, Object errorMessage) {
        if(TextUtils.isEmpty(reference)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Checks the state
     * @param expression the expression to test
     * @throws IllegalStateException If the expression is false
     */
    public static void checkState(boolean expression) {
        // A null message gives an IllegalStateException whose message is null, not the text
        // "null".
        checkState(expression, null);
    }

    /**
     * Checks the state
     * @param expression the expression to test
     * @param message how to describe the failure
     * @throws IllegalStateException If the expression is false
     */
    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}

// Stand-in for the IoT cloud SDK's precondition error.
package com.mitenia.aylasdk.error;

public class PreconditionError extends AylaError {
    public PreconditionError(String message) { super(ErrorType.Precondition, message); }
}

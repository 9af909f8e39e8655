/* Stand-in for the User Messaging Platform (consent SDK), which no registry here serves: consent is not required. */
package com.google.android.ump;

/**
 * No getErrorCode or getMessage here, unlike UMP.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return errorCode + ": " + message;
    }
}

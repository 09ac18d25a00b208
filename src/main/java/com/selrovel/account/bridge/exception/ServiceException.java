/*
 * Checked exception for the account bridge that keeps the error code and description apart for
 * callers, and joins them with a space as the message: ("200", "bad body") gives "200 bad body".
 */
package com.selrovel.account.bridge.exception;

/**
 * A failed exchange: error is an ExceptionCode or the HTTP status ("200" when the body carried an
 * "error"), error_description the message or the answer's body.
 */
public class ServiceException extends Exception {

    private final String error;

    private final String error_description;

    public ServiceException(String error, String error_description) {
        super(error + " " + error_description);
        this.error = error;
        this.error_description = error_description;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}

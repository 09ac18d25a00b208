/*
 * Keeps only the joined message "error description"; neither part can be read back on its own.
 */
package com.selrovel.opensdk.exception;

/**
 * A failed call of the social API: the server's "error" and "error_description", or a client code
 * such as "900002" when the answer could not be read.
 */
public class ServiceException extends Exception {

    public ServiceException(String error, String errorDescription) {
        super(error + " " + errorDescription);
    }
}

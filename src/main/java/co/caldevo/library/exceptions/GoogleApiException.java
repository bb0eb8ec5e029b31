/*
 * Checked exception whose four constructors pass an optional message and cause straight to
 * Exception, adding no state or behaviour.
 */
package co.caldevo.library.exceptions;

public class GoogleApiException extends Exception {

    public GoogleApiException() {
        super();
    }

    public GoogleApiException(String message) {
        super(message);
    }

    public GoogleApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public GoogleApiException(Throwable cause) {
        super(cause);
    }
}

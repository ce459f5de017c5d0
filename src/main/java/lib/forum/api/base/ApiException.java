package lib.forum.api.base;

/**
 * A forum request that failed: the server could not be reached, answered with an error status or
 * sent a body that could not be read.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}

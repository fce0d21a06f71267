/* Stand-in for the maker's com.torroria.rxpanda (not served): a failed request with its code and message. */
package com.torroria.rxpanda.exception;

public class ApiException extends RuntimeException {
    /** Code of a failure that came with no envelope (no connection, bad answer). */
    public static final long UNKNOWN = -1;

    private final long code;

    public ApiException(long code, String message) {
        super(message);
        this.code = code;
    }

    public long getCode() {
        return code;
    }
}

// Stand-in for the vendor's utility library (com.talrovio.android.framework): error of a database operation.
package com.talrovio.android.framework.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}

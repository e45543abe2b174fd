// Stand-in for xUtils 2's DbException: the checked exception DbUtils throws when an SQLite call or a
// reflective bean access fails. Written from this app's callers.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}

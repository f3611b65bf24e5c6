package de.greenrobot.dao;

import android.database.SQLException;

/**
 * Stand-in for greenDAO's DaoException (the greenDAO build over SQLCipher is not served).
 */
public class DaoException extends SQLException {

    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}

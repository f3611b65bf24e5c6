/*
 * Checked exception that carries the zxing encoding failure as its cause.
 */
package com.dalvelix.pyrus.util.qrcode;

public class QrCodeException extends Exception {

    public QrCodeException(Throwable cause) {
        super(cause);
    }
}

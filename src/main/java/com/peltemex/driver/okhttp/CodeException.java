package com.peltemex.driver.okhttp;

/**
 * Thrown while parsing a response whose code is not success. errorCode is one of the client codes
 * in ErrorCode (ERROR_RE_LOGIN, ERROR_REQUEST_FAIL); errorMsg is the server's msg.
 */
public class CodeException extends Exception {
    private int errorCode;
    private String errorMsg;

    public CodeException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

// Stands in for the video platform SDK's BusinessException: a platform call that failed.
package com.android.business.exception;

public class BusinessException extends Exception {
    public BusinessException(String message) {
        super(message);
    }
}

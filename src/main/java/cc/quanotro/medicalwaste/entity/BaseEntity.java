package cc.quanotro.medicalwaste.entity;

/**
 * Every backend answer: code 200 is success, otherwise message says why.
 */
public class BaseEntity<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

/*
 * Holds an immutable state made only through the three factories. Success and loading carry no
 * message, and error keeps its message along with whatever data it is given, possibly null.
 */
package com.bytedance.ttgame.framework.module.network;

/**
 * A value being loaded: LOADING, then SUCCESS with the data or ERROR with a message.
 */
public class Resource<T> {
    public enum Status {
        SUCCESS, ERROR, LOADING
    }

    public final Status status;
    public final T data;
    public final String message;

    private Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message, T data) {
        return new Resource<>(Status.ERROR, data, message);
    }

    /**
     * The data may be null, as NetworkOnlyBoundResource passes it.
     */
    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }
}

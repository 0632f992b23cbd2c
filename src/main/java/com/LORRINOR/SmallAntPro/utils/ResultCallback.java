/*
 * Receives a request outcome: the reply on success, or the thrown exception on error.
 */
package com.LORRINOR.SmallAntPro.utils;

/**
 * 网络请求的回调
 */
public interface ResultCallback<T> {

    void success(T t);

    void error(Object o);
}

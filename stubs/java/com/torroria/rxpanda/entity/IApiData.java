/* Stand-in for the maker's com.torroria.rxpanda (not served): the envelope every answer comes in. */
package com.torroria.rxpanda.entity;

public interface IApiData<T> {
    Long getCode();

    String getMsg();

    T getData();

    boolean isSuccess();
}

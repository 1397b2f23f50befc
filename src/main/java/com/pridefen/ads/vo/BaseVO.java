/*
 * Declares a getter and setter for extra data of any type T.
 */
package com.pridefen.ads.vo;

public interface BaseVO<T> {

    public T getExtendedData();

    public void setExtendedData(T extendedData);
}

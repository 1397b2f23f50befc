package com.android.internal.util;

/**
 * Stand-in for the Android framework's internal Predicate, which ACRA 4.9.2 reads its process name
 * with and which newer Android versions (the host here) no longer carry.
 */
public interface Predicate<T> {
    boolean apply(T t);
}

package ru.mail.android.mytarget.core.facades;

/** Stand-in for myTarget's banner handed to its callbacks. */
public class b {
}

package ru.mail.android.mytarget.nativeads.views;

/** Stand-in for myTarget's content stream view; only its presence is looked up. */
public class ContentStreamAdView {
}

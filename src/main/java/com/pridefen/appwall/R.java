package com.pridefen.appwall;

public final class R {
}

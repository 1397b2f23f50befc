package com.mobvista.msdk.base.common;

/** Stand-in for Mobvista's switches: the wall checks the network before a request. */
public class CommonConfig {
    public static boolean checkNetwork = true;
}

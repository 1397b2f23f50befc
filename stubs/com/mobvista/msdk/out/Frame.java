package com.mobvista.msdk.out;

/** Stand-in for Mobvista's frame of several campaigns; the stand-in never sends frames. */
public class Frame {
}

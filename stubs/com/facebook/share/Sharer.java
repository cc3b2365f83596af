package com.facebook.share;

/**
 * Stand-in for Facebook's sharer, whose result carries nothing here.
 */
public interface Sharer {
    class Result {
    }
}

package com.bumptech.glide.request.target;

/**
 * Stand-in for Glide's SimpleTarget: a Target the caller completes with onResourceReady.
 */
public abstract class SimpleTarget<Z> implements Target<Z> {

    public SimpleTarget() {
    }
}

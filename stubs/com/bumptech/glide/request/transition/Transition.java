package com.bumptech.glide.request.transition;

/**
 * Stand-in for Glide's Transition: the animation to show a resource with. The stand-in passes
 * none (null).
 */
public interface Transition<R> {
}

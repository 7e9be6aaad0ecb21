/*
 * Each of the three static methods takes a listener and an animator but has an empty body, so
 * calling it never invokes the listener or touches the animator.
 */
package app.animation;

import android.animation.Animator;

// Default no-op handlers for AnimatorEventListener callbacks.
public final class AnimatorDispatcher {

    public static void dispatchStart(AnimatorEventListener listener, Animator animator) {
    }

    public static void dispatchEnd(AnimatorEventListener listener, Animator animator) {
    }

    public static void dispatchCancel(AnimatorEventListener listener, Animator animator) {
    }
}

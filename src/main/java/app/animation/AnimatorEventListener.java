/*
 * Adds no methods of its own to Android's Animator.AnimatorListener callbacks.
 */
package app.animation;

import android.animation.Animator;

public interface AnimatorEventListener extends Animator.AnimatorListener {
}

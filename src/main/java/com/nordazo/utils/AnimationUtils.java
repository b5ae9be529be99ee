/*
 * Builds short view animations: horizontal or vertical slides and alpha fades, each with an
 * accelerating interpolator. The shorter overloads pass a length of 0, so the default duration
 * applies.
 */
package com.nordazo.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

  /**
   * Default lengths in milliseconds: 100 for slides and 200 for fades, used whenever the given
   * length is zero or negative.
   */
  private static final long animationDuration = 100;
  private static final long animationDurationLonger = 200;

  public static Animation horizontalAnim(float fromX, float toX) {
    return horizontalAnim(fromX, toX, 0);
  }

  public static Animation horizontalAnim(float fromX, float toX, long animLength) {
    // The float constructor takes absolute pixel offsets from the view's own position, so
    // horizontalAnim(0, 120) moves it 120 px right while Y stays fixed.
    Animation animation =
            new TranslateAnimation(
                    fromX, toX,
                    0,
                    0
            );

    // A length of 0 or less selects the 100 ms default, so horizontalAnim(0, 120, -5) also lasts
    // 100 ms.
    animation.setDuration(animLength <= 0 ? animationDuration : animLength);
    animation.setInterpolator(new AccelerateInterpolator());

    return animation;
  }

  public static Animation verticalAnim(float fromY, float toY) {
    return verticalAnim(fromY, toY, 0);
  }

  public static Animation verticalAnim(float fromY, float toY, long animLength) {
    Animation animation =
            new TranslateAnimation(
                    0,
                    0,
                    fromY,
                    toY
            );

    animation.setDuration(animLength <= 0 ? animationDuration : animLength);
    animation.setInterpolator(new AccelerateInterpolator());

    return animation;
  }

  public static Animation fadeAnim(float fadeFrom, float fadeTo) {
    return fadeAnim(fadeFrom, fadeTo, 0);
  }

  public static Animation fadeAnim(float fadeFrom, float fadeTo, long animLength) {
    Animation animation =
            new AlphaAnimation(
                    fadeFrom,
                    fadeTo
            );

    animation.setDuration(animLength <= 0 ? animationDurationLonger : animLength);
    animation.setInterpolator(new AccelerateInterpolator());

    return animation;
  }

  public static Animation fadeAnim(boolean isFadeingIn) {
    return fadeAnim(isFadeingIn, 0);
  }

  public static Animation fadeAnim(boolean isFadeingIn, long animLength) {
    // True fades alpha from 0 to 1 and false from 1 to 0, both with the 200 ms fade default when
    // the length is 0 or less.
    if (isFadeingIn) {
      return fadeAnim(0f, 1f, animLength);
    } else {
      return fadeAnim(1f, 0f, animLength);
    }
  }
}

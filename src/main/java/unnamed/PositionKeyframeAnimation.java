/*
 * Animatable position value whose createAnimation builds a PointKeyframeAnimation over the stored
 * keyframes.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import android.graphics.PointF;

import java.util.List;

public class PositionKeyframeAnimation extends BaseAnimatableValue<PointF, PointF> {

  public PositionKeyframeAnimation(List<Keyframe<PointF>> keyframes) {
    super(keyframes);
  }

  @Override public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
    // Each call returns a new animation object.
    return new PointKeyframeAnimation(keyframes);
  }
}

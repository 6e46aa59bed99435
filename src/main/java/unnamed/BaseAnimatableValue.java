package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

/**
 * Animatable value over a list of keyframes; subclasses make the animation.
 */
public abstract class BaseAnimatableValue<V, O> {
  final List<Keyframe<V>> keyframes;

  BaseAnimatableValue(List<Keyframe<V>> keyframes) {
    this.keyframes = keyframes;
  }

  public abstract BaseKeyframeAnimation<V, O> createAnimation();
}

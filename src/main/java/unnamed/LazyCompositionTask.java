package unnamed;

import com.airbnb.lottie.LottieComposition;

/**
 * Work that waits until a LottieDrawable has its composition.
 */
public interface LazyCompositionTask {
  void run(LottieComposition composition);
}

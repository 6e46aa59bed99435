/*
 * Holds the drawable and the layer model that a Lottie layer draws from; subclasses supply
 * drawLayer.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

/**
 * Layer of a Lottie animation; subclasses draw it.
 */
public abstract class BaseLayer {
  final LottieDrawable lottieDrawable;
  final Layer layerModel;

  BaseLayer(LottieDrawable lottieDrawable, Layer layerModel) {
    this.lottieDrawable = lottieDrawable;
    this.layerModel = layerModel;
  }

  public abstract void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha);

  public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    // By default the bounds are an empty rectangle at the origin, whatever the matrix or
    // applyParents.
    outBounds.set(0, 0, 0, 0);
  }
}

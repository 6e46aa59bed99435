/*
 * A layer that draws nothing and reports empty bounds. It still goes through the base class steps
 * and serves only as a parent in the layer tree.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.model.layer.Layer;

public class NullLayer extends BaseLayer {
  public NullLayer(LottieDrawable lottieDrawable, Layer layerModel) {
    super(lottieDrawable, layerModel);
  }

  @Override
  public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {

  }

  @Override
  public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    super.getBounds(outBounds, parentMatrix, applyParents);
    // The base bounds are computed first and then overwritten with a zero rectangle, so this layer
    // never adds to its parents' bounds.
    outBounds.set(0, 0, 0, 0);
  }


}

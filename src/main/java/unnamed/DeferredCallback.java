/*
 * Stores the arguments of a LottieDrawable.addValueCallback call so that it can run later as a
 * LazyCompositionTask. run ignores the composition it receives and repeats the call on the stored
 * drawable with the stored key path, value and callback.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

public final class DeferredCallback implements LazyCompositionTask {
    public final LottieDrawable owner;
    public final KeyPath keyPath;
    public final Object value;
    public final LottieValueCallback callback;

	@Override
	public final void run(LottieComposition composition) {
		owner.addValueCallback(keyPath, value, callback);
	}

	public DeferredCallback(LottieDrawable lottieDrawable, KeyPath keyPath, Object obj, LottieValueCallback valueCallback) {
		this.owner = lottieDrawable;
		this.keyPath = keyPath;
		this.value = obj;
		this.callback = valueCallback;
	}
}

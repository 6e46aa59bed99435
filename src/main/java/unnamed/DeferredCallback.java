package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * Queued task that repeats addValueCallback with the same key path, value and callback once a
 * composition is available. The composition argument itself is not used.
 */
public final /* synthetic */ class DeferredCallback implements LazyCompositionTask {
    public final /* synthetic */ LottieDrawable owner;
    public final /* synthetic */ KeyPath keyPath;
    public final /* synthetic */ Object value;
    public final /* synthetic */ LottieValueCallback callback;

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

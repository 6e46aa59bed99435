/*
 * Adapts a Retrofit Response stream to a LoadCallback. The subscription is registered with the
 * callback's view model, and each emitted Response is split into success or failure. Every
 * callback call is null-checked, so a null callback silently drops all results.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;
import retrofit2.Response;

public final class LoadObserver implements Observer {

    public final LoadCallback callback;

    public LoadObserver(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        if (callback != null) {
            // Only a callback with a view model gets the subscription registered with
            // that view model.
            if (callback.viewModel != null) {
                callback.viewModel.addDisposable(disposable);
            }
        }
    }

    @Override
    public void onNext(Object o) {
        // Each item must be a Retrofit Response, or the cast throws; a non-successful status is
        // wrapped in HttpException and sent to loadFail instead of loadSuccess.
        Response result = (Response) o;
        if (!result.isSuccessful()) {
            HttpException httpException = new HttpException(result);
            if (callback != null) {
                callback.loadFail(httpException);
            }
        } else {
            if (callback != null) {
                callback.loadSuccess(result);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.loadFail(e);
        }
    }

    /**
     * Completion needs no handling because each result is already delivered in onNext.
     */
    @Override
    public void onComplete() {

    }
}

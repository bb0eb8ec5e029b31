package co.caldevo.library.utils.rx;

import rx.Observer;

public final class ObserverUtils {

    private ObserverUtils() {
    }

    /**
     * An observer that ignores every value, the end and any error.
     */
    public static <T> Observer<T> empty() {
        return new Observer<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(T t) {
            }
        };
    }
}

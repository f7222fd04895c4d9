/*
 * Collects subscriptions in one CompositeDisposable; clear disposes all of them, and the container
 * still accepts new ones afterwards.
 */
package cc.quanotro.medicalwaste.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxManager {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        disposables.clear();
    }
}

package cc.quanotro.medicalwaste.base;

import cc.quanotro.medicalwaste.rx.RxManager;

/**
 * Holds the view and model of a screen. Requests are kept in mRxManager, so detachVM drops an
 * answer that arrives after the screen is gone.
 */
public abstract class BasePresenter<V, M> {
    protected V mView;
    protected M mModel;
    protected RxManager mRxManager = new RxManager();

    public void attachVM(V view, M model) {
        mView = view;
        mModel = model;
    }

    public void detachVM() {
        mRxManager.clear();
    }
}

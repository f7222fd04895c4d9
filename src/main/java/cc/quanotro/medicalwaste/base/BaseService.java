/*
 * Background-service version of the MVP base. onCreate builds and attaches the presenter and
 * model, then calls initService. onDestroy calls destoryService first and then detaches the
 * presenter. Having no screen, it ignores request start and end and shows only errors, as a short
 * toast.
 */
package cc.quanotro.medicalwaste.base;

import android.app.Service;
import android.widget.Toast;

import cc.quanotro.medicalwaste.rx.util.TUtils;

public abstract class BaseService<P extends BasePresenter, M extends BaseModel> extends Service implements BaseView {

    public P mPresenter;
    public M mModel;

    @Override
    public void onCreate() {
        super.onCreate();
        mPresenter = TUtils.getT(this, 0);
        mModel = TUtils.getT(this, 1);
        if (this instanceof BaseView && mPresenter != null)
            mPresenter.attachVM(this, mModel);
        initService();
    }

    protected abstract void initService();

    @Override
    public void onDestroy() {
        super.onDestroy();
        destoryService();
        if (mPresenter != null)
            mPresenter.detachVM();
    }

    protected abstract void destoryService();

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError(String msg) {
        // The "" + msg concatenation turns a null message into the text "null" instead of
        // throwing.
        Toast.makeText(getService(), "" + msg, Toast.LENGTH_SHORT).show();
    }

    public BaseService getService() {
        return this;
    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onInternetError() {

    }
}

package cc.quanotro.medicalwaste.update;

import cc.quanotro.medicalwaste.utils.GsonUtils;

import com.mm.dss.monitor.base.LogUtils;

/**
 * mView and mModel are typed by the Jpush contract; the activity attaches an UpdateContract view
 * and an UpdateModle, so the casts below hold.
 */
public class UpdatePresenter extends UpdateContract.Presenter {

    @Override
    public void queryApkInfo() {
        mRxManager.add(((UpdateContract.Model) mModel).queryApkInfo().subscribe(baseEntity -> {
                    LogUtils.LogI(UpdatePresenter.class, GsonUtils.toJson(baseEntity));
                    if (baseEntity.getCode() == 200) {
                        ((UpdateContract.View) mView).queryApkResult(baseEntity.getData());
                    } else {
                        mView.onRequestError(baseEntity.getMessage());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    LogUtils.LogI(UpdatePresenter.class, "onError:" + throwable);
                    mView.onRequestError("系统繁忙，请稍后再试");
                })
        );
    }
}

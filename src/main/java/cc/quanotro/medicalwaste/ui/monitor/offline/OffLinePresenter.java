/*
 * Requests the offline list through the model and routes the reply to the view. A code of 200
 * delivers the data, any other code passes on the server message, and a stream error sends a fixed
 * message asking the user to retry later.
 */
package cc.quanotro.medicalwaste.ui.monitor.offline;

import android.util.Log;

import cc.quanotro.medicalwaste.utils.GsonUtils;

import com.mm.dss.monitor.base.LogUtils;

public class OffLinePresenter extends OffLineContract.Presenter {

    @Override
    void qrErrorList(String roletype, String info) {
        LogUtils.LogI(OffLinePresenter.class, "请求参数--qrError:--roleType-->" + roletype + "--info-->" + info);
        // The subscription is kept in mRxManager rather than discarded.
        mRxManager.add(mModel.qrErrorList(roletype, info).subscribe(baseEntity -> {
                    Log.e("掉线列表", GsonUtils.toJson(baseEntity));
                    if (baseEntity.getCode() == 200) {
                        mView.errorListResult(baseEntity.getData());
                    } else {
                        mView.onRequestError(baseEntity.getMessage());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    LogUtils.LogI(OffLinePresenter.class, "onError:" + throwable);
                    mView.onRequestError("加载数据失败，请稍后再试");
                })
        );
    }

}

/*
 * Subscribes to the model's qrJpush stream and routes the outcome to the view: a response code of
 * 200 delivers the data through jPushResult, any other code passes the server message to
 * onRequestError, and a thrown error shows a generic busy message instead.
 */
package cc.quanotro.medicalwaste.ui.Jpush;

import cc.quanotro.medicalwaste.entity.BaseEntity;
import cc.quanotro.medicalwaste.entity.MonitorEntity;
import cc.quanotro.medicalwaste.utils.GsonUtils;

import com.mm.dss.monitor.base.LogUtils;

import io.reactivex.functions.Consumer;

public class JpushPresenter extends JpushContract.Presenter {
    @Override
    public void qrJpush(String roleType, String userId, String imei) {
        LogUtils.LogI(JpushPresenter.class, "请求参数--qrJpush:--roleType-->" + roleType + "--userId-->" + userId);

        // The subscription is handed to mRxManager rather than kept here.
        mRxManager.add(mModel.qrJpush(roleType, userId, imei).
                subscribe(new Consumer<BaseEntity<MonitorEntity>>() {
                    @Override
                    public void accept(BaseEntity<MonitorEntity> object) throws Exception {
                        LogUtils.LogI(JpushPresenter.class, GsonUtils.toJson(object));
                        if (object.getCode() == 200) {
                            mView.jPushResult(object.getData());
                        } else {
                            mView.onRequestError(object.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Failures thrown anywhere in the stream arrive here instead of in the
                        // success consumer.
                        e.printStackTrace();
                        LogUtils.LogI(JpushPresenter.class, "onError:" + e);
                        mView.onRequestError("系统繁忙，请稍后再试");
                    }
                })
        );
    }
}

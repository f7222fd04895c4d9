/*
 * MVP contract for the JPush request: the presenter passes role type, user id and imei to the
 * model, whose Observable yields a MonitorEntity that is handed to the view through jPushResult.
 */
package cc.quanotro.medicalwaste.ui.Jpush;

import cc.quanotro.medicalwaste.base.BaseModel;
import cc.quanotro.medicalwaste.base.BasePresenter;
import cc.quanotro.medicalwaste.base.BaseView;
import cc.quanotro.medicalwaste.entity.BaseEntity;
import cc.quanotro.medicalwaste.entity.MonitorEntity;

import io.reactivex.Observable;

public interface JpushContract {
    interface View extends BaseView {
        void jPushResult(MonitorEntity entiry);
    }

    interface Model extends BaseModel {
        Observable<BaseEntity<MonitorEntity>> qrJpush(String roleType, String userId, String imei);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        abstract void qrJpush(String roleType, String userId, String imei);
    }
}

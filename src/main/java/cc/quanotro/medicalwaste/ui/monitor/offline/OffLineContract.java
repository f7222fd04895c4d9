/*
 * Declares the model, view and presenter roles for the offline list screen: the presenter asks the
 * model for the list and hands its data or an error to the view.
 */
package cc.quanotro.medicalwaste.ui.monitor.offline;

import cc.quanotro.medicalwaste.base.BaseModel;
import cc.quanotro.medicalwaste.base.BasePresenter;
import cc.quanotro.medicalwaste.base.BaseView;
import cc.quanotro.medicalwaste.entity.BaseEntity;
import cc.quanotro.medicalwaste.entity.MonitorEntity;

import io.reactivex.Observable;

public interface OffLineContract {
    interface Model extends BaseModel {
        /**
         * Takes the role code and the matching region or company value that the activity picks.
         */
        Observable<BaseEntity<MonitorEntity>> qrErrorList(String roleType, String info);
    }

    interface View extends BaseView {
        void errorListResult(MonitorEntity body);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        abstract void qrErrorList(String roletype, String info);
    }
}

/*
 * Declares the three parts of the monitoring list screen: a View that receives parsed results, a
 * Model that returns Observables wrapping each response in BaseEntity, and a Presenter that
 * connects the two.
 */
package cc.quanotro.medicalwaste.ui.monitor;

import cc.quanotro.medicalwaste.base.BaseModel;
import cc.quanotro.medicalwaste.base.BasePresenter;
import cc.quanotro.medicalwaste.base.BaseView;
import cc.quanotro.medicalwaste.entity.BaseEntity;
import cc.quanotro.medicalwaste.entity.MonitorEntity;

import com.mm.dss.monitor.entity.ChannelEntity;

import io.reactivex.Observable;

import java.util.List;

public interface MonitorContract {

    interface View extends BaseView {
        //网络结果回调
        void monitorResult(MonitorEntity entity);
        void slagListResult(List<MonitorEntity> entity);
        void channelResult(List<ChannelEntity> entity);
    }

    interface Model extends BaseModel {

        Observable<BaseEntity<MonitorEntity>> qrMonitorList(String roleType,String code,String flag);

        Observable<BaseEntity<List<MonitorEntity>>> qrSlagList(String roleType,String code);

        Observable<BaseEntity<List<ChannelEntity>>> qrChannelList(String id);
    }

    /**
     * The abstract request methods are package-private, so only classes in this package, such as
     * MonitorFragment, can start a query.
     */
    abstract class Presenter extends BasePresenter<MonitorContract.View, MonitorContract.Model> {

        abstract void qrMonitorList(String roleType, String code, String flag);

        abstract void qrSlagList(String roleType, String code);

        abstract void qrChannelList(String id);
    }
}

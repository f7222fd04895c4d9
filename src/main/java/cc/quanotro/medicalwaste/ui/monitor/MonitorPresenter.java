/*
 * Starts each monitoring request on the model and routes the outcome to the view: a response code
 * of 200 passes the data to the matching result callback, any other code passes the server's
 * message to onRequestError, and a thrown error sends a fixed failure text instead. Every
 * subscription is added to mRxManager rather than kept here. mModel and mView come from
 * BasePresenter and must be set before any of these methods is called.
 */
package cc.quanotro.medicalwaste.ui.monitor;

import cc.quanotro.medicalwaste.entity.BaseEntity;
import cc.quanotro.medicalwaste.entity.MonitorEntity;
import cc.quanotro.medicalwaste.utils.GsonUtils;

import com.mm.dss.monitor.base.LogUtils;
import com.mm.dss.monitor.entity.ChannelEntity;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MonitorPresenter extends MonitorContract.Presenter {

    @Override
    void qrMonitorList(String roleType, String code, String flag) {
        // Logs the request parameters first, so the log shows what was sent even if the request
        // fails.
        LogUtils.LogI(MonitorPresenter.class,"请求参数--qrMonitor:--roleType-->"+roleType+"--code-->"+code+"--flag-->"+flag);
        mRxManager.add(mModel.qrMonitorList(roleType, code, flag).subscribe(new Consumer<BaseEntity<MonitorEntity>>() {
            @Override
            public void accept(BaseEntity<MonitorEntity> entity) throws Exception {
                LogUtils.LogI(MonitorPresenter.class, GsonUtils.toJson(entity));
                // Only code 200 counts as success; any other code, even with data present, takes
                // the error path with the server's message.
                if (entity.getCode()==200){
                    mView.monitorResult(entity.getData());
                }else {
                    mView.onRequestError(entity.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network or parse errors never reach the view's text; it always gets the same
                // fixed message, while the details go to the stack trace and log.
                throwable.printStackTrace();
                LogUtils.LogI(MonitorPresenter.class, "onError:" + throwable.toString());
                mView.onRequestError("加载数据失败，请稍后再试");
            }
        }));
    }

    @Override
    void qrSlagList(String roleType, String code) {
        LogUtils.LogI(MonitorPresenter.class,"请求参数--qrSlagList:--roleType-->"+roleType+"--code-->"+code);
        mRxManager.add(mModel.qrSlagList(roleType, code).subscribe(new Consumer<BaseEntity<List<MonitorEntity>>>() {
            @Override
            public void accept(BaseEntity<List<MonitorEntity>> entity) throws Exception {
                LogUtils.LogI(MonitorPresenter.class, GsonUtils.toJson(entity));
                // Same success rule as qrMonitorList, delivering the list to slagListResult.
                if (entity.getCode()==200){
                    mView.slagListResult(entity.getData());
                }else {
                    mView.onRequestError(entity.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                LogUtils.LogI(MonitorPresenter.class, "onError:" + throwable.toString());
                mView.onRequestError("加载数据失败，请稍后再试");
            }
        }));
    }

    @Override
    void qrChannelList(String id) {
        // Unlike the other two requests, the parameters are not logged before subscribing.
        mRxManager.add(mModel.qrChannelList(id).subscribe(new Consumer<BaseEntity<List<ChannelEntity>>>() {
            @Override
            public void accept(BaseEntity<List<ChannelEntity>> entity) throws Exception {
                LogUtils.LogI(MonitorPresenter.class, GsonUtils.toJson(entity));
                if (entity.getCode()==200){
                    mView.channelResult(entity.getData());
                }else {
                    mView.onRequestError(entity.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                LogUtils.LogI(MonitorPresenter.class, "onError:" + throwable.toString());
                mView.onRequestError("加载数据失败，请稍后再试");
            }
        }));
    }
}

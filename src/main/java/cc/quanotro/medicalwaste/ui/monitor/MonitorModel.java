/*
 * Supplies the three monitoring requests for the presenter by calling the shared API from NetWorks
 * and composing each Observable with the io_main transformer, typed to that response. No state is
 * kept between calls.
 */
package cc.quanotro.medicalwaste.ui.monitor;

import cc.quanotro.medicalwaste.api.NetWorks;
import cc.quanotro.medicalwaste.entity.BaseEntity;
import cc.quanotro.medicalwaste.entity.MonitorEntity;
import cc.quanotro.medicalwaste.rx.RxSchedulerHelper;

import com.mm.dss.monitor.entity.ChannelEntity;

import io.reactivex.Observable;

import java.util.List;

public class MonitorModel implements MonitorContract.Model{

    @Override
    public Observable<BaseEntity<MonitorEntity>> qrMonitorList(String roleType, String code, String flag) {
        // The explicit type argument on io_main lets the transformer match this method's response
        // type.
        return NetWorks.getInstance().getNetApi().qrMonitorList(roleType, code, flag).compose(RxSchedulerHelper.<BaseEntity<MonitorEntity>>io_main());

    }

    @Override
    public Observable<BaseEntity<List<MonitorEntity>>> qrSlagList(String roleType, String code) {
        return NetWorks.getInstance().getNetApi().qrSlagList(roleType, code).compose(RxSchedulerHelper.<BaseEntity<List<MonitorEntity>>>io_main());

    }

    @Override
    public Observable<BaseEntity<List<ChannelEntity>>> qrChannelList(String id) {
        return NetWorks.getInstance().getNetApi().qrChannelList(id).compose(RxSchedulerHelper.<BaseEntity<List<ChannelEntity>>>io_main());

    }
}

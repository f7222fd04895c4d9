/*
 * Fetches the offline list from the network API, passing the role code and info straight through,
 * and applies RxSchedulerHelper.io_main to the Observable before the presenter subscribes.
 */
package cc.quanotro.medicalwaste.ui.monitor.offline;

import cc.quanotro.medicalwaste.api.NetWorks;
import cc.quanotro.medicalwaste.entity.BaseEntity;
import cc.quanotro.medicalwaste.entity.MonitorEntity;
import cc.quanotro.medicalwaste.rx.RxSchedulerHelper;

import io.reactivex.Observable;

public class OffLineModel implements OffLineContract.Model {
    @Override
    public Observable<BaseEntity<MonitorEntity>> qrErrorList(String roleType, String info) {
        return NetWorks.getInstance().getNetApi().qrErrorList(roleType, info)
                .compose(RxSchedulerHelper.io_main());
    }
}

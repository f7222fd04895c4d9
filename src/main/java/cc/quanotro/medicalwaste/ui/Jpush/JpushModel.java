/*
 * Sends the qrJpush request through the shared NetWorks API and applies the
 * RxSchedulerHelper.io_main() transformer, returning the Observable for the presenter to subscribe
 * to.
 */
package cc.quanotro.medicalwaste.ui.Jpush;

import cc.quanotro.medicalwaste.api.NetWorks;
import cc.quanotro.medicalwaste.entity.BaseEntity;
import cc.quanotro.medicalwaste.entity.MonitorEntity;
import cc.quanotro.medicalwaste.rx.RxSchedulerHelper;

import io.reactivex.Observable;

public class JpushModel implements JpushContract.Model {

    @Override
    public Observable<BaseEntity<MonitorEntity>> qrJpush(String roleType, String userId, String imei) {
        return NetWorks.getInstance().getNetApi().qrJpush(roleType,userId,imei)
                .compose(RxSchedulerHelper.io_main());
    }
}

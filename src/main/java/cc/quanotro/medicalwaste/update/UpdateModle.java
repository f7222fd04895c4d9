/*
 * Adds the update query to the push model: it fetches the NetApi for the current base URL and
 * applies io_main. The request therefore runs on the IO scheduler and results arrive on the main
 * thread.
 */
package cc.quanotro.medicalwaste.update;

import cc.quanotro.medicalwaste.api.NetWorks;
import cc.quanotro.medicalwaste.entity.ApkInfoEntity;
import cc.quanotro.medicalwaste.entity.BaseEntity;
import cc.quanotro.medicalwaste.rx.RxSchedulerHelper;
import cc.quanotro.medicalwaste.ui.Jpush.JpushModel;

import io.reactivex.Observable;

public class UpdateModle extends JpushModel implements UpdateContract.Model {

    @Override
    public Observable<BaseEntity<ApkInfoEntity>> queryApkInfo() {
        return NetWorks.getInstance().getNetApi().queryApkInfo()
                .compose(RxSchedulerHelper.io_main());
    }
}

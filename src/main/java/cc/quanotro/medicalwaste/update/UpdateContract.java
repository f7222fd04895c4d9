package cc.quanotro.medicalwaste.update;

import cc.quanotro.medicalwaste.entity.ApkInfoEntity;
import cc.quanotro.medicalwaste.entity.BaseEntity;
import cc.quanotro.medicalwaste.ui.Jpush.JpushContract;
import cc.quanotro.medicalwaste.ui.Jpush.JpushPresenter;

import io.reactivex.Observable;

/**
 * Update check joined with the push registration of ui/Jpush: the view, model and presenter
 * extend the Jpush ones, so qrJpush is JpushPresenter's request.
 */
public interface UpdateContract {
    interface View extends JpushContract.View {
        void queryApkResult(ApkInfoEntity apkInfoEntity);
    }

    interface Model extends JpushContract.Model {
        Observable<BaseEntity<ApkInfoEntity>> queryApkInfo();
    }

    abstract class Presenter extends JpushPresenter {
        public abstract void queryApkInfo();
    }
}

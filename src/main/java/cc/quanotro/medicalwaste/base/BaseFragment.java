/*
 * Fragment version of the MVP base. The presenter and model are built and attached in onCreate,
 * and the initView, initData and initEvent hooks run in onActivityCreated, once both the view and
 * the host activity exist. The presenter is detached in onDestroy. The same loading-dialog
 * behavior as the activity bases is tied to the BaseView request callbacks.
 */
package cc.quanotro.medicalwaste.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import cc.quanotro.medicalwaste.rx.util.TUtils;

import com.mm.dss.monitor.utils.AnimationUtil;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

public abstract class BaseFragment<P extends BasePresenter, M extends BaseModel> extends Fragment implements BaseView {

    public P mPresenter;
    public M mModel;
    private ZLoadingDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in the activity bases, indices 0 and 1 correspond to the P and M type arguments.
        mPresenter = TUtils.getT(this, 0);
        mModel = TUtils.getT(this, 1);
        if (mPresenter != null && this instanceof BaseView)
            mPresenter.attachVM(this, mModel);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks run here, after the fragment's view exists, so findView works inside them.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy, but mPresenter is not set to null,
        // unlike in the activity bases.
        if (mPresenter != null)
            mPresenter.detachVM();
        super.onDestroy();
    }

    @Override
    public void onRequestStart() {
        setProgressDialog("正在加载中");
    }

    @Override
    public void onRequestError(String msg) {
        dismissDialog();
    }

    @Override
    public void onRequestEnd() {
        dismissDialog();
    }

    @Override
    public void onInternetError() {

    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    /**
     * This overload takes a class and starts it with no extras, then applies the transition
     * animation to the host activity.
     */
    protected void startActivity(Class<?> cl) {
        startActivity(new Intent(getActivity(), cl));
        AnimationUtil.finishActivityAnimation(getActivity());
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        AnimationUtil.finishActivityAnimation(getActivity());
    }

    protected <T extends View> T findView(@IdRes int id) {
        // getView() is null before onCreateView and after onDestroyView, so calling this outside
        // that window throws.
        return getView().findViewById(id);
    }

    /**
     * A repeat call while the dialog is showing only changes its hint text; onRequestEnd or
     * onRequestError dismisses the dialog and clears the field.
     */
    protected void setProgressDialog(String mess) {
        if (dialog == null) {
            dialog = new ZLoadingDialog(getContext());
            dialog.setLoadingBuilder(Z_TYPE.PAC_MAN).setLoadingColor(Color.parseColor("#4D9CF4"))
                    .setHintText(mess).show();
        } else {
            dialog.setHintText(mess);
        }
    }

    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void appToast(String toa) {
        Toast.makeText(getActivity(), toa, Toast.LENGTH_SHORT).show();
    }
}

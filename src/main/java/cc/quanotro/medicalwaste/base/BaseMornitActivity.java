/*
 * MVP screen base with the same setup sequence as BaseActivity, minus initSystemStatus: it leaves
 * the status bar as the theme sets it and does not pin the font scale. The presenter and model
 * come from the subclass's type arguments. The layout comes from the @ContentViewLayout annotation
 * on the nearest initContentView, and the toolbar, hooks and loading dialog work as in
 * BaseActivity.
 */
package cc.quanotro.medicalwaste.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.annotations.ContentViewLayout;
import cc.quanotro.medicalwaste.rx.util.TUtils;

import com.mm.dss.monitor.utils.AnimationUtil;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.lang.reflect.Method;

/**
 * 没有 屏幕修改的Act
 */
public abstract class BaseMornitActivity<P extends BasePresenter, M extends BaseModel> extends AppCompatActivity implements BaseView {

    protected P mPresenter;
    protected Toolbar toolbar;
    protected M mModel;

    private ZLoadingDialog dialog;

    /**
     * Same setup order as BaseActivity but without initSystemStatus. The layout comes from the
     * nearest class that declares initContentView, and any setup exception is rethrown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Indices 0 and 1 correspond to the P and M type arguments of the subclass.
            mPresenter = TUtils.getT(this, 0);
            mModel = TUtils.getT(this, 1);
            // This reuses BaseActivity's package-private lookup, so both bases find the layout
            // annotation the same way.
            Method method = BaseActivity.initContentViewOf(getClass());
            ContentViewLayout annotation = method.getAnnotation(ContentViewLayout.class);
            // Without the annotation no layout is set, so the toolbar lookup below finds nothing
            // and initToolbar returns early.
            if (annotation != null) {
                setContentView(annotation.layout());
            }
            toolbar = (Toolbar) findViewById(R.id.act_base_toolbar);
            // Both flags are false here, so a subclass that wants the toolbar visible or a back
            // arrow calls initToolbar again itself.
            initToolbar(toolbar, false, false);
            // The presenter is attached before the hooks run, so initContentView, initData and
            // initEvent can already call it.
            if (mPresenter != null && this instanceof BaseView)
                mPresenter.attachVM(this, mModel);
            initContentView(savedInstanceState);
            initData();
            initEvent();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void initContentView(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and mPresenter is then set to null, so later callbacks do not
        // reach a detached presenter through this field.
        dismissDialog();
        if (mPresenter != null) {
            mPresenter.detachVM();
            mPresenter = null;
        }
    }

    protected void initToolbar(Toolbar toolbar, boolean needToobar, boolean needBackIcon) {
        if (toolbar == null) {
            return;
        }
        // This flag can only make the toolbar visible, never hide it.
        if (needToobar) {
            toolbar.setVisibility(View.VISIBLE);
        }

        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here, because setSupportActionBar ran just before it;
        // the built-in title is turned off in favor of tv_title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(needBackIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen finishes first, then the shared transition animation runs.
                finish();
                AnimationUtil.finishActivityAnimation(BaseMornitActivity.this);
            }
        });
    }

    protected abstract void initData();

    protected abstract void initEvent();

    protected void showShortToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_LONG).show();
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        AnimationUtil.finishActivityAnimation(this);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        readyGoThenKill(clazz, null);
    }

    /**
     * The next screen is started before this one finishes.
     */
    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        finish();
    }

    /**
     * Unlike the other overload, this one sends no extras.
     */
    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        startActivityForResult(intent, requestCode);
        AnimationUtil.finishActivityAnimation(this);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        AnimationUtil.finishActivityAnimation(this);
    }

    @Override
    public void onRequestEnd() {
        dismissDialog();
    }

    @Override
    public void onRequestError(String msg) {
        dismissDialog();
    }

    @Override
    public void onRequestStart() {
        setProgressDialog("正在加载中");
    }

    @Override
    public void onInternetError() {

    }

    public final <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * Only one dialog exists at a time; a repeat call only changes its hint, so overlapping
     * requests share the dialog, and the first onRequestEnd dismisses it.
     */
    protected void setProgressDialog(String mess) {
        if (dialog == null) {
            dialog = new ZLoadingDialog(this);
            dialog.setLoadingBuilder(Z_TYPE.PAC_MAN).setLoadingColor(Color.parseColor("#4D9CF4"))
                    .setHintText(mess).show();
        } else {
            dialog.setHintText(mess);
        }
    }

    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Setting the field to null lets the next setProgressDialog build a fresh dialog.
            dialog = null;
        }
    }

    protected void setToolbarTitle(String title) {
        if (toolbar != null) {
            // The title is written into the tv_title view in the layout, because the action bar's
            // own title is turned off.
            TextView tv = (TextView) toolbar.findViewById(R.id.tv_title);
            if (tv != null) {
                tv.setText(title);
            }
        }
    }

    protected String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public void appToast(String toa) {
        Toast.makeText(this, toa, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断是否都不为空
     */
    protected boolean isNotEmpty(String... str) {
        // Whitespace-only strings count as empty, so isNotEmpty("a", " ") is false; calling it
        // with no arguments returns true.
        for (String s : str) {
            if (s == null || s.trim().length() == 0)
                return false;
        }
        return true;
    }
}

/*
 * Base class for MVP screens. onCreate builds the presenter and the model from the subclass's
 * first and second type arguments and takes the layout from the @ContentViewLayout annotation on
 * the nearest initContentView. It then wires the toolbar, attaches the presenter and calls the
 * initContentView, initSystemStatus, initData and initEvent hooks in that fixed order. A single
 * loading dialog is shown by onRequestStart and removed by onRequestEnd, onRequestError or
 * onDestroy. getResources pins the font scale to 1.0, so text ignores the system font size
 * setting.
 */
package cc.quanotro.medicalwaste.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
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

import crossoverone.statuslib.StatusUtil;

public abstract class BaseActivity<P extends BasePresenter, M extends BaseModel> extends AppCompatActivity implements BaseView {

    protected P mPresenter;
    protected Toolbar toolbar;
    protected M mModel;

    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is rethrown, so a screen never stays open half set up.
        try {
            // Indices 0 and 1 correspond to the P and M type arguments of the subclass's generic
            // declaration.
            mPresenter = TUtils.getT(this, 0);
            mModel = TUtils.getT(this, 1);
            Method method = initContentViewOf(getClass());
            ContentViewLayout annotation = method.getAnnotation(ContentViewLayout.class);
            // Without the annotation no layout is set, so the toolbar lookup below finds nothing
            // and initToolbar returns early.
            if (annotation != null) {
                setContentView(annotation.layout());
            }
            // The result is null when the layout has no act_base_toolbar view; initToolbar accepts
            // null.
            toolbar = (Toolbar) findViewById(R.id.act_base_toolbar);
            initToolbar(toolbar, false, false);
            // The presenter is attached before the hooks run, so initContentView, initData and
            // initEvent can already call it.
            if (mPresenter != null && this instanceof BaseView)
                mPresenter.attachVM(this, mModel);
            initContentView(savedInstanceState);
            initSystemStatus();
            initData();
            initEvent();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The initContentView of the nearest class that declares it; that one carries the layout
     * annotation, so a subclass may inherit it. Both base classes declare it, so the walk ends.
     */
    static Method initContentViewOf(Class<?> clazz) {
        for (Class<?> c = clazz; ; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("initContentView", Bundle.class);
            } catch (NoSuchMethodException e) {
                // declared further up
            }
        }
    }

    protected void initSystemStatus() {
        // From Lollipop on, content is laid out under a transparent status bar, so layouts must
        // leave room for it themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        StatusUtil.setUseStatusBarColor(this, Color.TRANSPARENT);
        StatusUtil.setSystemStatus(this, true, false);
    }

    protected void initContentView(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the presenter is detached, and mPresenter is then set to
        // null, so no later callback reaches a detached presenter through this field.
        dismissDialog();
        if (mPresenter != null) {
            mPresenter.detachVM();
            mPresenter = null;
        }
    }

    /**
     * needToobar can only make the toolbar visible, never hide it. onCreate passes false for both
     * flags, so a subclass that wants the toolbar shown, or wants a back arrow, calls this again
     * with true.
     */
    protected void initToolbar(Toolbar toolbar, boolean needToobar, boolean needBackIcon) {
        if (toolbar == null) {
            return;
        }
        if (needToobar) {
            toolbar.setVisibility(View.VISIBLE);
        }

        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here, because setSupportActionBar ran just before it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(needBackIcon);
        // Tapping the navigation icon finishes the screen and then applies the shared transition
        // animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimationUtil.finishActivityAnimation(BaseActivity.this);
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
     * Only one dialog exists at a time: a second call while it is showing only changes the hint
     * text. For two overlapping requests, the first onRequestEnd therefore dismisses the dialog
     * both of them share.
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
            // Setting the field to null lets the next setProgressDialog build a fresh dialog
            // instead of reusing the dismissed one.
            dialog = null;
        }
    }

    protected void setToolbarTitle(String title) {
        if (toolbar != null) {
            // The title is written into the tv_title view in the layout, because initToolbar turns
            // off the action bar's own title.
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
        // isNotEmpty("a", " ") is false, because whitespace counts as empty; calling it with no
        // arguments returns true.
        for (String s : str) {
            if (s == null || s.trim().length() == 0)
                return false;
        }
        return true;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            // The configuration is only updated when the scale differs: at a system font scale of
            // 1.3, text is laid out as if the scale were 1.0.
            if (config != null && config.fontScale != 1.0f) {
                config.fontScale = 1.0f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }
}

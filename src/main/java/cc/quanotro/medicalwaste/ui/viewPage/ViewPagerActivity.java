/*
 * initContentView finds the pager and start button. initData gives the pager an adapter that draws
 * one solid-colour ImageView per entry of PAGES. initEvent makes the start button visible only
 * while the last page is selected and wires its click. The click writes the guide flag to
 * preferences. It then passes WebActivity a bundle for the bundled login page with back false,
 * which hides that screen's back control.
 */
package cc.quanotro.medicalwaste.ui.viewPage;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.annotations.ContentViewLayout;
import cc.quanotro.medicalwaste.base.BaseActivity;
import cc.quanotro.medicalwaste.ui.webAct.WebActivity;
import cc.quanotro.medicalwaste.utils.SpGuideUtils;

/**
 * First-run guide: a few pages of placeholder art. The start button on the last page stores the
 * "guide" flag, so later launches skip the guide, and opens the login page.
 */
public class ViewPagerActivity extends BaseActivity {
    /**
     * Each colour is one page, so both the page count and the last-page index come from this
     * length; with three entries the button shows on position 2.
     */
    private static final int[] PAGES = {Color.parseColor("#4D9CF4"), Color.parseColor("#46C37B"), Color.parseColor("#F5A623")};
    private ViewPager viewPager;
    private View start;

    @Override
    @ContentViewLayout(layout = R.layout.act_guide)
    protected void initContentView(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.guide_viewPager);
        start = findViewById(R.id.guide_start);
    }

    @Override
    protected void initData() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the key, so identity comparison
                // matches a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                page.setImageDrawable(new ColorDrawable(PAGES[position]));
                // PagerAdapter leaves view handling to the adapter, so the page is added here and
                // removed again in destroyItem.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected fires only on a change, so the button's state on the first page
                // comes from the layout.
                start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        start.setOnClickListener(v -> {
            SpGuideUtils.putSp(this, "guide", true);
            Bundle bundle = new Bundle();
            // Has no "://", so Utils.initWebView loads it from the bundled asset folder.
            bundle.putString("url", "app/denglu.html");
            bundle.putBoolean("back", false);
            readyGoThenKill(WebActivity.class, bundle);
        });
    }
}

/*
 * Supplies the three pages of an offline monitor pager, one new MonitorFragment per group, with
 * labels, group ids and icons held in parallel arrays indexed by page position. getCount takes its
 * size from title, so all three arrays must keep the same length and order. Each fragment receives
 * its group id plus an isOffline flag, and getTabView builds the matching custom tab view.
 */
package cc.quanotro.medicalwaste.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.interfaces.CallBack;
import cc.quanotro.medicalwaste.ui.monitor.MonitorFragment;

public class MonitorOfflineAdapter extends FragmentPagerAdapter {
    private Context context;
    private String[] title = {"处置企业", "医疗机构", "渣场视频"};
    /**
     * Position 0 sends group "1", position 1 sends "0" and position 2 sends "2", so this order
     * must follow title.
     */
    private String[] titleGroupId = {"1", "0", "2"};//企业1医院0渣场2
    /**
     * Icons follow the same position order as title.
     */
    private int[] imageResId = new int[]{R.mipmap.ic_czqy, R.mipmap.ic_yljg, R.mipmap.ic_gfzc};

    public MonitorOfflineAdapter(Context context, FragmentManager fm, CallBack callBack) {
        super(fm);
        this.context = context;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        Drawable drawable = context.getResources().getDrawable(imageResId[position]);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The three leading spaces leave room for the icon: the span over index 0 to 1 replaces
        // the first space with the drawable at its intrinsic size.
        SpannableString spannableString = new SpannableString("   " + title[position]);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return null;
    }

    @Override
    public MonitorFragment getItem(int position) {
        MonitorFragment fragment = new MonitorFragment();
        // The array is a fixed three-element field, so this holds and every fragment gets
        // arguments.
        if (titleGroupId != null && titleGroupId.length > 0) {
            Bundle bundle = new Bundle();
            // Marks the fragment as the offline variant; the table adapter sends no such key.
            bundle.putBoolean("isOffline", true);
            bundle.putString("titleGroupId", titleGroupId[position]);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return title.length;
    }


    public View getTabView(int position) {
        // Inflated with a null parent, so each call returns a new unattached view and the root's
        // layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.act_monitor_tab_item, null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(title[position]);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageResource(imageResId[position]);
        return view;
    }
}

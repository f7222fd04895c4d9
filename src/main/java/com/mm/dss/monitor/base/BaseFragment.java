/*
 * Fragment base whose toast shows a string resource through the host activity.
 */
package com.mm.dss.monitor.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    protected void toast(int msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}

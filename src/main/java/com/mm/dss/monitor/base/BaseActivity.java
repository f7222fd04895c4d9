/*
 * Activity base whose toast shows a string resource as a short Toast.
 */
package com.mm.dss.monitor.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    protected void toast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Checks whether a set of runtime permissions are all granted. Chain createPermission, setContext
 * and one addPermission per permission, then call build. build returns false at the first
 * permission not granted, and true when every one is granted, including when none were added.
 * setContext must come before build whenever any permission was added.
 */
package cc.quanotro.medicalwaste.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc:安卓权限检测
 */
public class PermissionUtils {

    private List<String> permissions = new ArrayList<>(5);
    private Context context;


    public PermissionUtils setContext(Context context) {
        this.context = context;
        return this;
    }


    public PermissionUtils addPermission(String permissionName) {
        permissions.add(permissionName);
        return this;
    }


    public static PermissionUtils createPermission() {
        return new PermissionUtils();
    }

    public boolean build() {
        boolean flag = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                 break;
            }
        }
        return flag;
    }
}

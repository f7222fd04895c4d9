// Stand-in for ZLoading's com.zyao89.view.zloading.Z_TYPE: the loading animation kinds the app picks.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    PAC_MAN
}

/*
 * Keeps the application's shared location entity updated from the AMap location library.
 * startLocation builds a new client in high-accuracy mode with a 2000 ms interval and registers
 * the one static instance as its listener. Each callback copies longitude, latitude, address and
 * city into WasteApplication's location entity, which Html5Utils.mobileLocation serializes for the
 * page.
 */
package cc.quanotro.medicalwaste.utils;

import android.content.Context;

import cc.quanotro.medicalwaste.application.WasteApplication;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mm.dss.monitor.base.LogUtils;

public class LocationUtils implements AMapLocationListener {
    /**
     * The constructor is private, so the eager static instance below is the only one and is the
     * listener every client reports to.
     */
    private LocationUtils() {

    }


    private static final LocationUtils location = new LocationUtils();

    public static LocationUtils getLocation() {
        return location;
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 开始定位
     */
    public void startLocation(Context context) {
        //初始化定位
        mlocationClient = new AMapLocationClient(context);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听

        mlocationClient.setLocationListener(location);
        //设置定位模式为AMapLocationMode.Hight_Accuracy高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000 * 2);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 每隔固定时间发起一次定位请求
        mlocationClient.startLocation();
        LogUtils.LogI(LocationUtils.class, "LocationUtils-------startLocation-------------");

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // A fix with either coordinate exactly 0 is dropped and the previous values stay;
        // Html5Utils treats latitude 0 as not located yet.
        if (aMapLocation.getLatitude() == 0 || aMapLocation.getLongitude() == 0.0) return;

        LogUtils.LogI(LocationUtils.class, "LocationUtils-------onLocationChanged-------------");

        WasteApplication.getLocationEntity().setLongitude(aMapLocation.getLongitude());
        WasteApplication.getLocationEntity().setLatitude(aMapLocation.getLatitude());
        WasteApplication.getLocationEntity().setAddress(aMapLocation.getAddress());
        WasteApplication.getLocationEntity().setCity(aMapLocation.getCity());

        LogUtils.LogI(LocationUtils.class, "-----------" + WasteApplication.getLocationEntity());


    }


    /**
     * 停止定位
     */
    public void stopLocation() {
        // Stops only the client from the latest startLocation call, which must have run first
        // because this field is assigned only there.
        mlocationClient.stopLocation();
    }

}

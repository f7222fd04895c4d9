/*
 * Declares the Retrofit endpoints for app update info and video monitoring; each call returns an
 * RxJava Observable that emits the response parsed into a BaseEntity wrapper. Arguments become
 * query string entries under their @Query names, so for example the isMqtt argument is sent as
 * flag. Paths with a leading slash resolve from the host root, while version/getAndroidInfo
 * resolves relative to the base URL's path.
 */
package cc.quanotro.medicalwaste.api;

import cc.quanotro.medicalwaste.entity.ApkInfoEntity;
import cc.quanotro.medicalwaste.entity.BaseEntity;
import cc.quanotro.medicalwaste.entity.MonitorEntity;

import com.mm.dss.monitor.entity.ChannelEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NetApi {
    /*
     * 获取app升级信息
     */
    @GET("version/getAndroidInfo")
    Observable<BaseEntity<ApkInfoEntity>> queryApkInfo();

    /*
    * 根据条件获取监控
    * */
    @GET("/video/getTree")
    Observable<BaseEntity<MonitorEntity>> qrMonitorList(@Query("roleType") String roleType, @Query("code") String code, @Query("flag") String isMqtt);

    /*
    * 获取一个群组下的监控
    * */
    @GET("/video/getChannel")
    Observable<BaseEntity<List<ChannelEntity>>> qrChannelList(@Query("id") String id);

    /*
    * 获取一个群组的最新错误统计
    * */
    @GET("/video/getErrorList")
    Observable<BaseEntity<MonitorEntity>> qrErrorList( @Query("roleType") String roleType, @Query("info") String info);

    /*
    * 获取一个群组的最新错误推送
    * */
    @GET("/video/getErrorPush")
    Observable<BaseEntity<MonitorEntity>> qrJpush(@Query("roleType") String roleType, @Query("userId") String userId, @Query("imei") String imei);

    /*
    * 获取错误列表
    * */
    @GET("/video/getErrorTree")
    Observable<BaseEntity<MonitorEntity>> getErrorTree( @Query("roleType") String roleType, @Query("code") String code, @Query("flag") String isMqtt);

    /*
    * 渣场视频
    * */
    @GET("/video/getSlagList")
    Observable<BaseEntity<List<MonitorEntity>>> qrSlagList(@Query("roleType") String roleType, @Query("code") String code);

    /**
     * Takes the same roleType and code queries as qrSlagList and likewise returns a list of
     * MonitorEntity.
     */
    @GET("/video/getSlagErrorList")
    Observable<BaseEntity<List<MonitorEntity>>> getSlagErrorList(@Query("roleType") String roleType, @Query("code") String code);


}

/*
 * Declares the app's HTTP endpoints for Retrofit. Each method is the Java form of a Kotlin suspend
 * function: it takes a trailing Continuation, returns Object, and delivers the decoded body as the
 * Continuation's type. One GET loads background images. Three form-encoded POSTs load app
 * configuration for a package name, register the device's details, and report a viewed
 * notification; the last two answer with a StatusResponse.
 */
package app.api;

import app.data.model.AppConfigResponse;
import app.data.model.BackgroundImages;
import app.data.model.StatusResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BibleApi {

    @GET("BibleVersion/background_images/getBackgroundImages.php")
    Object fetchVerseImage(Continuation<? super BackgroundImages> continuation);
    /**
     * The server looks up the configuration under the key android_package_name, while the two
     * device calls below send the package as package_name.
     */
    @FormUrlEncoded
    @POST("BibleReplications/API/getAppInfo.php")
    Object fetchData(
        @Field("android_package_name") String packageName,

        Continuation<? super AppConfigResponse> continuation);
    @FormUrlEncoded
    @POST("BibleReplications/API/UpdateDeviceToAndroid.php")
    Object updateDevice(
        @Field("dev_app_id") String dev_app_id,

        @Field("dev_id_type") String dev_id_type,
        @Field("appDeviceId") String appDeviceId,
        @Field("dev_gcm_id") String dev_gcm_id,
        @Field("appDevice") String appDevice,
        @Field("appmode") String appmode,
        @Field("appName") String appName,
        @Field("appVersion") String appVersion,
        @Field("deviceVersion") String deviceVersion,
        @Field("language") String language,
        @Field("country_code") String country_code,
        @Field("package_name") String package_name,
        Continuation<? super StatusResponse> continuation);

    // POST: reports that a push notification was viewed on this device.
    @FormUrlEncoded
    @POST("BibleReplications/API/ViewedPushNotifyToAndroid.php")
    Object viewedPushNotification(
        @Field("dev_app_id") String dev_app_id,

        @Field("appDeviceId") String appDeviceId,
        @Field("push_notify_id") String push_notify_id,
        @Field("package_name") String package_name,


        Continuation<? super StatusResponse> continuation);
}

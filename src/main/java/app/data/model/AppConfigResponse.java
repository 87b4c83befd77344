/*
 * Holds a parsed app configuration reply: a top-level result string plus a nested AppConfig whose
 * fields Gson fills from snake_case JSON keys through @SerializedName. Callers read values only
 * through the getters. Nothing here validates or converts them, so a key missing from the JSON
 * leaves its String field null and its int field 0.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public final class AppConfigResponse {
    public String result;
    public AppConfig data;

    public final String getResult() {
        return this.result;
    }

    public final AppConfig getData() {
        return this.data;
    }

    public final static class AppConfig {
        /**
         * Each annotation gives the exact, case-sensitive JSON key, so the Java field name can
         * change freely as long as the annotation stays.
         */
        @SerializedName("app_name")
        public String appName;
        @SerializedName("ads_google_banner_id_android")
        public String adsGoogleBannerIdAndroid;
        @SerializedName("ads_google_interstitial_id_android")
        public String adsGoogleInterstitialIdAndroid;
        @SerializedName("ads_facebook_banner_id_android")
        public String adsFacebookBannerIdAndroid;
        @SerializedName("ads_facebook_interstitial_id_android")
        public String adsFacebookInterstitialIdAndroid;
        /**
         * The key keeps its capital T, so a lowercase ads_type in the JSON would not reach this
         * field and it would stay 0.
         */
        @SerializedName("ads_Type")
        public int adsType;
        @SerializedName("ads_duration")
        public int adsDuration;
        /**
         * Kept as an int, not a boolean, so callers must test it numerically, and the getter named
         * like a boolean still returns this int.
         */
        @SerializedName("is_notification_available")
        public int isNotificationAvailable;
        @SerializedName("push_appid")
        public String pushAppId;
        @SerializedName("app_theme_color")
        public String appThemeColor;
        @SerializedName("app_status_theme_color")
        public String appStatusThemeColor;
        @SerializedName("app_type_version")
        public String appTypeVersion;
        @SerializedName("notification_title")
        public String notificationTitle;

        public final String getAppName() {
            return this.appName;
        }

        public final String getAdsGoogleBannerIdAndroid() {
            return this.adsGoogleBannerIdAndroid;
        }

        public final String getAdsGoogleInterstitialIdAndroid() {
            return this.adsGoogleInterstitialIdAndroid;
        }

        public final String getAdsFacebookBannerIdAndroid() {
            return this.adsFacebookBannerIdAndroid;
        }

        public final String getAdsFacebookInterstitialIdAndroid() {
            return this.adsFacebookInterstitialIdAndroid;
        }

        public final int getAdsType() {
            return this.adsType;
        }

        public final int getAdsDuration() {
            return this.adsDuration;
        }

        public final int isNotificationAvailable() {
            return this.isNotificationAvailable;
        }

        public final String getPushAppId() {
            return this.pushAppId;
        }

        public final String getAppThemeColor() {
            return this.appThemeColor;
        }

        public final String getAppStatusThemeColor() {
            return this.appStatusThemeColor;
        }

        public final String getAppTypeVersion() {
            return this.appTypeVersion;
        }

        public final String getNotificationTitle() {
            return this.notificationTitle;
        }

    }
}

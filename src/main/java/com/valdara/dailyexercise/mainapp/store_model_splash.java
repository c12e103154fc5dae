/*
 * Holds a flat set of settings that Gson fills from one JSON object. Each private field is bound
 * to one JSON key by @SerializedName, and Gson writes the field by reflection rather than through
 * the setters. Many fields are strings whose names pair a screen with "banner" or "native"; the
 * rest are loose Integer or String values. The class never reads any of these values itself.
 * Getters return each field as stored except getIsdone, which maps a missing value to 0, and
 * setters overwrite values after parsing with no checks.
 */
package com.valdara.dailyexercise.mainapp;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class store_model_splash {
    @SerializedName("videolink_banner_id")
    @Expose
    private String videolink_banner_id;
    @SerializedName("videolink_native_id")
    @Expose
    private String videolink_native_id;
    @SerializedName("videodownloaded_banner_id")
    @Expose
    private String videodownloaded_banner_id;
    @SerializedName("videodownloaded_native_id")
    @Expose
    private String videodownloaded_native_id;
    @SerializedName("urldownload_banner_id")
    @Expose
    private String urldownload_banner_id;
    @SerializedName("urldownload_native_id")
    @Expose
    private String urldownload_native_id;
    @SerializedName("wpstatus_banner_id")
    @Expose
    private String wpstatus_banner_id;
    @SerializedName("wpstatus_native_id")
    @Expose
    private String wpstatus_native_id;
    @SerializedName("local_photos_banner")
    @Expose
    private String local_photos_banner;
    @SerializedName("local_photos_native")
    @Expose
    private String local_photos_native;
    @SerializedName("local_videos_banner")
    @Expose
    private String local_videos_banner;
    @SerializedName("local_videos_native")
    @Expose
    private String local_videos_native;
    @SerializedName("local_document_banner")
    @Expose
    private String local_document_banner;
    @SerializedName("local_document_native")
    @Expose
    private String local_document_native;
    @SerializedName("down_completed_banner")
    @Expose
    private String down_completed_banner;
    @SerializedName("down_completed_native")
    @Expose
    private String down_completed_native;
    @SerializedName("lng_banner")
    @Expose
    private String lng_banner;
    @SerializedName("lng_native")
    @Expose
    private String lng_native;
    @SerializedName("proxi_banner")
    @Expose
    private String proxi_banner;
    @SerializedName("proxi_native")
    @Expose
    private String proxi_native;
    @SerializedName("intro_banner")
    @Expose
    private String intro_banner;
    @SerializedName("intro_native")
    @Expose
    private String intro_native;
    /**
     * The Java name is camelCase while the key uses underscores, so a search for the key text will
     * not find this field's accessors by name.
     */
    @SerializedName("new_banner_dash_small")
    @Expose
    private String newBannerDashSmall;
    @SerializedName("new_native_dash_big")
    @Expose
    private String new_native_dash_big;
    @SerializedName("new_native_dash_small")
    @Expose
    private String newNativeDashSmall;
    @SerializedName("new_native_exit")
    @Expose
    private String newNativeExit;
    @SerializedName("copy_dialog_banner")
    @Expose
    private String copy_dialog_banner;
    @SerializedName("select_dash_icon_banner")
    @Expose
    private String select_dash_icon_banner;
    @SerializedName("select_dash_icon_native")
    @Expose
    private String select_dash_icon_native;
    /**
     * This field is typed String, so the caller has to turn it into a number and must handle both
     * null and text that does not parse.
     */
    @SerializedName("trial_period_day")
    @Expose
    private String trial_period_day;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Like trial_period_day, this is kept as raw text; there is no numeric getter, so any counting
     * logic has to parse it and handle null.
     */
    @SerializedName("show_pre_count")
    @Expose
    private String show_pre_count;
    /**
     * These fields use camelCase Java names over snake_case keys; their getters and setters follow
     * the Java names, for example idAdSplashI for the key id_ad_splash_i.
     */
    @SerializedName("id_ad_open")
    @Expose
    private String idAdOpen;
    @SerializedName("id_ad_splash_i")
    @Expose
    private String idAdSplashI;
    @SerializedName("id_ad_second_main")
    @Expose
    private String idAdSecondMain;
    @SerializedName("id_ad_u_intro")
    @Expose
    private String idAdUIntro;
    @SerializedName("id_ad_main_i")
    @Expose
    private String idAdMainI;
    @SerializedName("id_ad_banner")
    @Expose
    private String idAdBanner;
    @SerializedName("id_ad_native_s")
    @Expose
    private String idAdNativeS;
    /**
     * pro_week is raw text like the other String settings; nothing here checks its format.
     */
    @SerializedName("pro_week")
    @Expose
    private String pro_week;
    /**
     * From here the numeric settings are boxed Integers. A key missing from the JSON, or sent as
     * null, leaves the field null rather than 0, and unboxing that null into an int throws
     * NullPointerException.
     */
    @SerializedName("update_count")
    @Expose
    private Integer updateCount;
    /**
     * The numeric fields named *_type take whatever value the JSON sends; nothing here limits them
     * to a set, so callers decide what happens with values they don't expect.
     */
    @SerializedName("dash_native_type")
    @Expose
    private Integer dash_native_type;
    @SerializedName("intro_extra_screen")
    @Expose
    private Integer intro_extra_screen;
    @SerializedName("is_backpress_ads")
    @Expose
    private Integer is_backpress_ads;
    @SerializedName("intro_screen_ads_type")
    @Expose
    private Integer intro_screen_ads_type;
    @SerializedName("language_screen_ads_type")
    @Expose
    private Integer language_screen_ads_type;
    /**
     * The advert timing and count values come through without range checks; zero or negative
     * numbers pass straight to callers.
     */
    @SerializedName("start_advert_allow")
    @Expose
    private Integer startAdvertAllow;
    @SerializedName("advert_time")
    @Expose
    private Integer advertTime;
    @SerializedName("advert_count_int")
    @Expose
    private Integer advertCountInt;
    @SerializedName("advert_count_time")
    @Expose
    private Integer advertCountTime;
    @SerializedName("display_advert_time")
    @Expose
    private Integer displayAdvertTime;
    @SerializedName("native_advert_time")
    @Expose
    private Integer nativeAdvertTime;
    @SerializedName("dash_icon_selection_ads_type")
    @Expose
    private Integer dash_icon_selection_ads_type;
    @SerializedName("is_big_native")
    @Expose
    private Integer is_big_native;
    /**
     * enable_adimp_ev is kept as an Integer, not a boolean, so a caller testing it has to choose
     * which numbers count as on and deal with null.
     */
    @SerializedName("enable_adimp_ev")
    @Expose
    private Integer enable_adimp_ev;
    @SerializedName("inst_agent")
    @Expose
    private String instAgent;
    @SerializedName("inst_slug")
    @Expose
    private String instSlug;
    /**
     * Unlike most keys, these three use camelCase in the JSON, so the annotation strings must keep
     * that exact case for the values to be read.
     */
    @SerializedName("countryName")
    @Expose
    private String countryName;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("countryFlag")
    @Expose
    private String countryFlag;
    /**
     * isdone is the only field whose getter supplies a default, so a missing key here acts as 0
     * instead of null.
     */
    @SerializedName("isdone")
    @Expose
    private Integer isdone;

    /**
     * Like the other plain getters, this returns the parsed field directly: null if the key was
     * absent, and no conversion or default applied.
     */
    public Integer getAdvertCountInt() {
        return advertCountInt;
    }

    public Integer getAdvertCountTime() {
        return advertCountTime;
    }

    public Integer getAdvertTime() {
        return advertTime;
    }

    public String getCopy_dialog_banner() {
        return copy_dialog_banner;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public String getCountryName() {
        return countryName;
    }

    public Integer getDash_icon_selection_ads_type() {
        return dash_icon_selection_ads_type;
    }

    /**
     * Callers comparing this to an int literal with == unbox it and throw NullPointerException
     * when the key was missing.
     */
    public Integer getDash_native_type() {
        return dash_native_type;
    }

    public Integer getDisplayAdvertTime() {
        return displayAdvertTime;
    }

    public String getDown_completed_banner() {
        return down_completed_banner;
    }

    public String getDown_completed_native() {
        return down_completed_native;
    }

    public Integer getEnable_adimp_ev() {
        return enable_adimp_ev;
    }

    public String getIdAdBanner() {
        return idAdBanner;
    }

    public String getIdAdMainI() {
        return idAdMainI;
    }

    public String getIdAdNativeS() {
        return idAdNativeS;
    }

    public String getIdAdOpen() {
        return idAdOpen;
    }

    public String getIdAdSecondMain() {
        return idAdSecondMain;
    }

    public String getIdAdSplashI() {
        return idAdSplashI;
    }

    public String getIdAdUIntro() {
        return idAdUIntro;
    }

    public String getInstAgent() {
        return instAgent;
    }

    public String getInstSlug() {
        return instSlug;
    }

    public String getIntro_banner() {
        return intro_banner;
    }

    public Integer getIntro_extra_screen() {
        return intro_extra_screen;
    }

    public String getIntro_native() {
        return intro_native;
    }

    public Integer getIntro_screen_ads_type() {
        return intro_screen_ads_type;
    }

    public Integer getIs_backpress_ads() {
        return is_backpress_ads;
    }

    public Integer getIs_big_native() {
        return is_big_native;
    }

    /**
     * Turns null into 0 so callers can unbox without a null check. For example, JSON without
     * "isdone" gives 0, {"isdone":1} gives 1, and after setIsdone(null) the getter again returns
     * 0.
     */
    public Integer getIsdone() {
        if(isdone==null)
            return 0;
        else
            return isdone;
    }

    public Integer getLanguage_screen_ads_type() {
        return language_screen_ads_type;
    }

    public String getLng_banner() {
        return lng_banner;
    }

    public String getLng_native() {
        return lng_native;
    }

    public String getLocal_document_banner() {
        return local_document_banner;
    }

    public String getLocal_document_native() {
        return local_document_native;
    }

    public String getLocal_photos_banner() {
        return local_photos_banner;
    }

    public String getLocal_photos_native() {
        return local_photos_native;
    }

    public String getLocal_videos_banner() {
        return local_videos_banner;
    }

    public String getLocal_videos_native() {
        return local_videos_native;
    }

    /**
     * As with the other Integer getters, a missing key gives null, so checking for null first
     * avoids an unboxing failure.
     */
    public Integer getNativeAdvertTime() {
        return nativeAdvertTime;
    }

    public String getNewBannerDashSmall() {
        return newBannerDashSmall;
    }

    public String getNewNativeDashSmall() {
        return newNativeDashSmall;
    }

    public String getNewNativeExit() {
        return newNativeExit;
    }

    public String getNew_native_dash_big() {
        return new_native_dash_big;
    }

    public String getPro_week() {
        return pro_week;
    }

    public String getProxi_banner() {
        return proxi_banner;
    }

    public String getProxi_native() {
        return proxi_native;
    }

    public String getSelect_dash_icon_banner() {
        return select_dash_icon_banner;
    }

    public String getSelect_dash_icon_native() {
        return select_dash_icon_native;
    }

    /**
     * Returns the text exactly as received; parsing it and handling null is left to the caller.
     */
    public String getShow_pre_count() {
        return show_pre_count;
    }

    public Integer getStartAdvertAllow() {
        return startAdvertAllow;
    }

    /**
     * status is kept as free text, so any comparison depends on the exact string sent, including
     * its case.
     */
    public String getStatus() {
        return status;
    }

    public String getTrial_period_day() {
        return trial_period_day;
    }

    /**
     * Can be null when update_count was absent, since no default is applied, unlike getIsdone.
     */
    public Integer getUpdateCount() {
        return updateCount;
    }

    public String getUrldownload_banner_id() {
        return urldownload_banner_id;
    }

    public String getUrldownload_native_id() {
        return urldownload_native_id;
    }

    public String getVideodownloaded_banner_id() {
        return videodownloaded_banner_id;
    }

    public String getVideodownloaded_native_id() {
        return videodownloaded_native_id;
    }

    public String getVideolink_banner_id() {
        return videolink_banner_id;
    }

    public String getVideolink_native_id() {
        return videolink_native_id;
    }

    public String getWpstatus_banner_id() {
        return wpstatus_banner_id;
    }

    public String getWpstatus_native_id() {
        return wpstatus_native_id;
    }

    /**
     * The setters only change this in-memory object. They do no validation and accept null. The
     * new value reaches JSON only if a caller serializes the object again.
     */
    public void setAdvertCountInt(Integer advertCountInt) {
        this.advertCountInt = advertCountInt;
    }

    public void setAdvertCountTime(Integer advertCountTime) {
        this.advertCountTime = advertCountTime;
    }

    public void setAdvertTime(Integer advertTime) {
        this.advertTime = advertTime;
    }

    public void setCopy_dialog_banner(String copy_dialog_banner) {
        this.copy_dialog_banner = copy_dialog_banner;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryFlag(String countryFlag) {
        this.countryFlag = countryFlag;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDash_icon_selection_ads_type(Integer dash_icon_selection_ads_type) {
        this.dash_icon_selection_ads_type = dash_icon_selection_ads_type;
    }

    public void setDash_native_type(Integer dash_native_type) {
        this.dash_native_type = dash_native_type;
    }

    public void setDisplayAdvertTime(Integer displayAdvertTime) {
        this.displayAdvertTime = displayAdvertTime;
    }

    public void setDown_completed_banner(String down_completed_banner) {
        this.down_completed_banner = down_completed_banner;
    }

    public void setDown_completed_native(String down_completed_native) {
        this.down_completed_native = down_completed_native;
    }

    public void setIdAdBanner(String idAdBanner) {
        this.idAdBanner = idAdBanner;
    }

    public void setIdAdMainI(String idAdMainI) {
        this.idAdMainI = idAdMainI;
    }

    public void setIdAdNativeS(String idAdNativeS) {
        this.idAdNativeS = idAdNativeS;
    }

    public void setIdAdOpen(String idAdOpen) {
        this.idAdOpen = idAdOpen;
    }

    public void setIdAdSecondMain(String idAdSecondMain) {
        this.idAdSecondMain = idAdSecondMain;
    }

    public void setIdAdSplashI(String idAdSplashI) {
        this.idAdSplashI = idAdSplashI;
    }

    public void setIdAdUIntro(String idAdUIntro) {
        this.idAdUIntro = idAdUIntro;
    }

    public void setInstAgent(String instAgent) {
        this.instAgent = instAgent;
    }

    public void setInstSlug(String instSlug) {
        this.instSlug = instSlug;
    }

    public void setIntro_banner(String intro_banner) {
        this.intro_banner = intro_banner;
    }

    public void setIntro_extra_screen(Integer intro_extra_screen) {
        this.intro_extra_screen = intro_extra_screen;
    }

    public void setIntro_native(String intro_native) {
        this.intro_native = intro_native;
    }

    public void setIntro_screen_ads_type(Integer intro_screen_ads_type) {
        this.intro_screen_ads_type = intro_screen_ads_type;
    }

    public void setIs_backpress_ads(Integer is_backpress_ads) {
        this.is_backpress_ads = is_backpress_ads;
    }

    public void setIs_big_native(Integer is_big_native) {
        this.is_big_native = is_big_native;
    }

    /**
     * Storing null here is allowed, and getIsdone will still report 0, so a caller cannot tell
     * "never set" apart from an explicit 0 through the getter.
     */
    public void setIsdone(Integer isdone) {
        this.isdone = isdone;
    }

    public void setLanguage_screen_ads_type(Integer language_screen_ads_type) {
        this.language_screen_ads_type = language_screen_ads_type;
    }

    public void setLng_banner(String lng_banner) {
        this.lng_banner = lng_banner;
    }

    public void setLng_native(String lng_native) {
        this.lng_native = lng_native;
    }

    public void setLocal_document_banner(String local_document_banner) {
        this.local_document_banner = local_document_banner;
    }

    public void setLocal_document_native(String local_document_native) {
        this.local_document_native = local_document_native;
    }

    public void setLocal_photos_banner(String local_photos_banner) {
        this.local_photos_banner = local_photos_banner;
    }

    public void setLocal_photos_native(String local_photos_native) {
        this.local_photos_native = local_photos_native;
    }

    public void setLocal_videos_banner(String local_videos_banner) {
        this.local_videos_banner = local_videos_banner;
    }

    public void setLocal_videos_native(String local_videos_native) {
        this.local_videos_native = local_videos_native;
    }

    public void setNativeAdvertTime(Integer nativeAdvertTime) {
        this.nativeAdvertTime = nativeAdvertTime;
    }

    public void setNewBannerDashSmall(String newBannerDashSmall) {
        this.newBannerDashSmall = newBannerDashSmall;
    }

    public void setNewNativeDashSmall(String newNativeDashSmall) {
        this.newNativeDashSmall = newNativeDashSmall;
    }

    public void setNewNativeExit(String newNativeExit) {
        this.newNativeExit = newNativeExit;
    }

    public void setNew_native_dash_big(String new_native_dash_big) {
        this.new_native_dash_big = new_native_dash_big;
    }

    public void setPro_week(String pro_week) {
        this.pro_week = pro_week;
    }

    public void setProxi_banner(String proxi_banner) {
        this.proxi_banner = proxi_banner;
    }

    public void setProxi_native(String proxi_native) {
        this.proxi_native = proxi_native;
    }

    public void setSelect_dash_icon_banner(String select_dash_icon_banner) {
        this.select_dash_icon_banner = select_dash_icon_banner;
    }

    public void setSelect_dash_icon_native(String select_dash_icon_native) {
        this.select_dash_icon_native = select_dash_icon_native;
    }

    public void setShow_pre_count(String show_pre_count) {
        this.show_pre_count = show_pre_count;
    }

    public void setStartAdvertAllow(Integer startAdvertAllow) {
        this.startAdvertAllow = startAdvertAllow;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrial_period_day(String trial_period_day) {
        this.trial_period_day = trial_period_day;
    }

    /**
     * Passing null brings back the missing-value state, and getUpdateCount then returns null.
     */
    public void setUpdateCount(Integer updateCount) {
        this.updateCount = updateCount;
    }

    public void setUrldownload_banner_id(String urldownload_banner_id) {
        this.urldownload_banner_id = urldownload_banner_id;
    }

    public void setUrldownload_native_id(String urldownload_native_id) {
        this.urldownload_native_id = urldownload_native_id;
    }

    public void setVideodownloaded_banner_id(String videodownloaded_banner_id) {
        this.videodownloaded_banner_id = videodownloaded_banner_id;
    }

    public void setVideodownloaded_native_id(String videodownloaded_native_id) {
        this.videodownloaded_native_id = videodownloaded_native_id;
    }

    public void setVideolink_banner_id(String videolink_banner_id) {
        this.videolink_banner_id = videolink_banner_id;
    }

    public void setVideolink_native_id(String videolink_native_id) {
        this.videolink_native_id = videolink_native_id;
    }

    /**
     * The banner and native setters are independent, so setting one member of a pair leaves the
     * other unchanged.
     */
    public void setWpstatus_banner_id(String wpstatus_banner_id) {
        this.wpstatus_banner_id = wpstatus_banner_id;
    }

    public void setWpstatus_native_id(String wpstatus_native_id) {
        this.wpstatus_native_id = wpstatus_native_id;
    }
}

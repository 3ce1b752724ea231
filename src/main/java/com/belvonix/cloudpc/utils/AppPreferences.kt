/*
 * Keeps the signed-in user's session and profile, plus server-supplied page URLs, as string
 * entries in preferences. Each property reads or writes one fixed key through PreferenceUtils on
 * every access and keeps no copy in memory. saveUserInfo and saveUrlConfig write whole groups of
 * keys at once, the matching properties read them back, and clearUserInfo blanks the user group.
 * Every access fetches the context from BaseApplication.appComponent, so that component must be
 * ready before any member here is used. Key strings are repeated literally in getters, setters and
 * the bulk methods, so a renamed key must change in all of them.
 */
package com.belvonix.cloudpc.utils

import android.text.TextUtils

import com.belvonix.cloudpc.common.BaseApplication

object AppPreferences {
    /** Java and Kotlin callers also reach this object as `instance` and `Companion`. */
    @JvmField val instance = this
    @JvmField val Companion = this

    /**
     * Read with getStringWithDefault and an explicit empty default, while most other fields use
     * getStringOrEmpty; saveUserInfo and clearUserInfo write the same lowercase key.
     */
    var token: String
        get() {
        return PreferenceUtils.getStringWithDefault(
            BaseApplication.appComponent.context,
            "token",
            ""
        )
    }

        set(value) {
        PreferenceUtils.putString(BaseApplication.appComponent.context, "token", value)
    }

    /**
     * TextUtils.isEmpty treats null and zero length alike, so this is true only for a stored token
     * of at least one character, and it turns false after clearUserInfo.
     */
    fun hasToken(): Boolean {
        return !TextUtils.isEmpty(token)
    }

    /**
     * The member_id key is filled by the id parameter of saveUserInfo and blanked by
     * clearUserInfo.
     */
    var memberId: String
        get() {
        return PreferenceUtils.getStringWithDefault(
            BaseApplication.appComponent.context,
            "member_id",
            ""
        )
    }

        set(value) {
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "member_id",
            value
        )
    }

    /**
     * im_token is written by saveUserInfo and blanked by clearUserInfo along with the other eight
     * user keys.
     */
    var imToken: String
        get() = PreferenceUtils.getStringOrEmpty(BaseApplication.appComponent.context, "im_token")
        set(value) {
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "im_token",
            value
        )
    }

    /**
     * Filled from the mobile parameter of saveUserInfo.
     */
    var phone: String
        get() {
        return PreferenceUtils.getStringOrEmpty(BaseApplication.appComponent.context, "phone")
    }

        set(value) {
        PreferenceUtils.putString(BaseApplication.appComponent.context, "phone", value)
    }

    /**
     * HEADIMG, NICKNAME, UNIONID and IS_VIP are uppercase keys, unlike token or phone, so every
     * reader and writer must use exactly the same spelling.
     */
    var headImg: String
        get() {
        return PreferenceUtils.getStringOrEmpty(BaseApplication.appComponent.context, "HEADIMG")
    }

        set(value) {
        PreferenceUtils.putString(BaseApplication.appComponent.context, "HEADIMG", value)
    }

    var nickName: String
        get() {
        return PreferenceUtils.getStringOrEmpty(
            BaseApplication.appComponent.context,
            "NICKNAME"
        )
    }

        set(value) {
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "NICKNAME",
            value
        )
    }

    var unionId: String
        get() {
        return PreferenceUtils.getStringOrEmpty(
            BaseApplication.appComponent.context,
            "UNIONID"
        )
    }

        set(value) {
        PreferenceUtils.putString(BaseApplication.appComponent.context, "UNIONID", value)
    }

    /**
     * Holds the flag as passed to saveUserInfo's vip_flag; nothing here interprets it, and it is
     * independent of the date check in isVipActive.
     */
    var vip: String
        get() {
        return PreferenceUtils.getStringOrEmpty(BaseApplication.appComponent.context, "IS_VIP")
    }

        set(value) {
        PreferenceUtils.putString(BaseApplication.appComponent.context, "IS_VIP", value)
    }

    /**
     * Active only while the date stored under VIPACTIVETIME, parsed with the yyyy-MM-dd pattern,
     * lies after the current wall-clock milliseconds; because the comparison is strict, a parsed
     * value equal to now gives false.
     */
    fun isVipActive(): Boolean {
        val dateStr = PreferenceUtils.getStringOrEmpty(
            BaseApplication.appComponent.context,
            "VIPACTIVETIME"
        )
        val timeStamp = DateUtils.parseDate(dateStr.toString(), "yyyy-MM-dd")
        return timeStamp > System.currentTimeMillis()
    }

    /**
     * raUrl, vaUrl, shareUrl, uaUrl and paUrl have no setters; within this object only
     * saveUrlConfig writes their keys.
     */
    val raUrl: String
        get() {
        return PreferenceUtils.getStringOrEmpty(BaseApplication.appComponent.context, "WEBVIEW_RAURL")
    }

    val vaUrl: String
        get() {
        return PreferenceUtils.getStringOrEmpty(BaseApplication.appComponent.context, "WEBVIEW_VAURL")
    }

    val uaUrl: String
        get() {
        return PreferenceUtils.getStringWithDefault(
            BaseApplication.appComponent.context,
            "ACTIVITY_UA_URL",
            ""
        )
    }

    val shareUrl: String
        get() {
        return PreferenceUtils.getStringOrEmpty(
            BaseApplication.appComponent.context,
            "SHARE_URL"
        )
    }

    val paUrl: String
        get() {
        return PreferenceUtils.getStringWithDefault(
            BaseApplication.appComponent.context,
            "ACTIVITY_PA_URL",
            ""
        )
    }

    /**
     * bannerUrl and linkUrl use the same keys that saveUrlConfig writes, so whichever path runs
     * last decides the stored value.
     */
    var bannerUrl: String
        get() = PreferenceUtils.getStringOrEmpty(BaseApplication.appComponent.context, "ACTIVITY_BANNER_URL")
        set(value) {
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "ACTIVITY_BANNER_URL",
            value
        )
    }

    var linkUrl: String
        get() = PreferenceUtils.getStringOrEmpty(BaseApplication.appComponent.context, "ACTIVITY_LINK_URL")
        set(value) {
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "ACTIVITY_LINK_URL",
            value
        )
    }

    /**
     * register_from belongs to the user group, so clearUserInfo resets it too.
     */
    var registerFrom: String
        get() = PreferenceUtils.getStringOrEmpty(BaseApplication.appComponent.context, "register_from")
        set(value) {
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "register_from",
            value
        )
    }

    /**
     * Saves the activity and web page URLs.
     */
    fun saveUrlConfig(
        qqUrl: String?, faqUrl: String?,
        uaUrl: String?, paUrl: String?, bannerUrl: String?,
        linkUrl: String?, vaUrl: String?, raUrl: String?,
        rechargeBannerUrl: String?, shareUrl: String?
    ) {
        // Each parameter maps to one key, and all ten keys are written on every call whichever
        // arguments are null; how a null is stored is left to PreferenceUtils.
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "ACTIVITY_QQ_URL", qqUrl
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "ACTIVITY_FAQ", faqUrl
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "ACTIVITY_UA_URL", uaUrl
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "ACTIVITY_PA_URL", paUrl
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "ACTIVITY_BANNER_URL", bannerUrl
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "ACTIVITY_LINK_URL", linkUrl
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "WEBVIEW_VAURL", vaUrl
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "WEBVIEW_RAURL", raUrl
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "ACTIVITY_RECHARGE_BANNER_URL", rechargeBannerUrl
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "SHARE_URL", shareUrl
        )
    }

    /**
     * 保存用户信息（私密信息，不保存密码）
     */
    fun saveUserInfo(
        token: String?, imToken: String?,
        mobile: String?, id: String?, registerFrom: String?,
        vipRemainTime: String?, headImg: String?, nickname: String?
        , unionId: String?, vip_flag: String?
    ) {
        // Writes nine keys that line up with the token, imToken, phone, memberId, registerFrom,
        // headImg, nickName, unionId and vip properties.
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "token", token
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "im_token", imToken
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "phone", mobile
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "member_id", id
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "register_from", registerFrom
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "HEADIMG", headImg
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "NICKNAME", nickname
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "UNIONID", unionId
        )
        PreferenceUtils.putString(
            BaseApplication.appComponent.context,
            "IS_VIP", vip_flag
        )
    }

    /**
     * 清空用户信息
     */
    fun clearUserInfo() {
        // Blanks the same nine keys saveUserInfo writes, so hasToken turns false; URL entries and
        // VIPACTIVETIME are left alone, so isVipActive can still return true afterwards.
        PreferenceUtils.putString(BaseApplication.appComponent.context, "token", "")
        PreferenceUtils.putString(BaseApplication.appComponent.context, "phone", "")
        PreferenceUtils.putString(BaseApplication.appComponent.context, "member_id", "")
        PreferenceUtils.putString(BaseApplication.appComponent.context, "register_from", "")
        PreferenceUtils.putString(BaseApplication.appComponent.context, "HEADIMG", "")
        PreferenceUtils.putString(BaseApplication.appComponent.context, "NICKNAME", "")
        PreferenceUtils.putString(BaseApplication.appComponent.context, "UNIONID", "")
        PreferenceUtils.putString(BaseApplication.appComponent.context, "im_token", "")
        PreferenceUtils.putString(BaseApplication.appComponent.context, "IS_VIP", "")
    }
}

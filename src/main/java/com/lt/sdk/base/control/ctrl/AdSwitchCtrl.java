/*
 * Holds one shared set of on/off flags for ad formats and for real-name and login behaviour,
 * filled from a JSON control object and then read through getters. getInstance lazily builds the
 * single instance, and every flag starts false until initCtrl runs with an open config. initCtrl
 * reads the master status first; when it is off, it returns without touching any other flag, so
 * values from an earlier open config stay. A flag is overwritten only when its key is present.
 * Some of the ad flags can also be changed at runtime through setters.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

//控制开关相关配置
public class AdSwitchCtrl {

    /**
     * Built on the first getInstance call and then reused for the life of the process.
     */
    private static AdSwitchCtrl instance;

    /**
     * Creates the instance when the field is still null, so every caller reads and writes the same
     * flags.
     */
    public static AdSwitchCtrl getInstance(){
        if(instance == null){
            instance = new AdSwitchCtrl();
        }
        return instance;
    }

    /**--- vvv 变量赋值开始 vvv ---**/
    private boolean isOpen = false;

    //取消实名开关
    private boolean disableRealNameSwitch = false;
    //跳过实名制
    private boolean skipRealNameSwitch = false;
    //重启跳过登录
    private boolean rebootSkipLoginSwitch = false;
    //横幅开关
    private boolean bannerSwitch = false;
    //插屏开关
    private boolean intersSwitch = false;
    //开屏开关
    private boolean splashSwitch = false;
    //视频开关
    private boolean videoSwitch = false;
    //插屏视频开关
    private boolean intersVideoSwitch = false;
    //原生横幅开关
    private boolean nativeBannerSwitch = false;
    //模板横幅开关
    private boolean templateBannerSwitch = false;
    //原生插屏开关
    private boolean nativeIntersSwitch = false;
    //模板插屏开关
    private boolean templateIntersSwitch = false;
    //原生大图开关
    private boolean nativeBigSwitch = false;
    //浮标icon开关
    private boolean floatIconSwitch = false;
    //浮标banner开关
    private boolean floatBannerSwitch = false;
    //原生全屏透明开关
    private boolean nativeTransparentSwitch = false;
    //原生开屏开关
    private boolean nativeSplashSwitch = false;

    //预留自定义开关
    private boolean customizeSwitch1 = false;

    /**--- ^^^ 变量赋值结束 ^^ ---**/

    public void initCtrl(JSONObject ctrlConfig){
        // When the key is absent, isOpen keeps its previous value, which is false on the first
        // call. A second config without status still passes the gate if an earlier one opened it.
        if(ctrlConfig.has("status")){
            isOpen = ctrlConfig.optBoolean("status");
        }
        // With the master switch off, none of the feature keys are read, so each flag keeps false
        // or whatever an earlier open config set.
        if(!isOpen) {
            Log.e("该条广告开关控制配置未打开开关");
            return;
        }
        // The whole config is logged only after the gate passes, so closed configs leave just the
        // error line.
        Log.i("AdSwitchCtrl:"+ctrlConfig.toString());
        //取消实名开关
        if(ctrlConfig.has("disableRealName")){
            // optBoolean gives false for a non-boolean value or an explicit null, and it accepts
            // the strings "true" and "false". A present but unusable key therefore turns the flag
            // off instead of leaving it as it was, and each key below follows this same rule.
            disableRealNameSwitch = ctrlConfig.optBoolean("disableRealName");
        }
        //跳过实名制
        if(ctrlConfig.has("skipRealName")){
            skipRealNameSwitch = ctrlConfig.optBoolean("skipRealName");
        }
        //重启跳过登录
        if(ctrlConfig.has("rebootSkipLogin")){
            rebootSkipLoginSwitch = ctrlConfig.optBoolean("rebootSkipLogin");
        }
        //横幅开关
        if(ctrlConfig.has("banner")){
            bannerSwitch = ctrlConfig.optBoolean("banner");
        }
        //插屏开关
        if(ctrlConfig.has("screen")){
            // The interstitial flag is read from the key "screen". The other "screen" keys below
            // feed the matching inters fields the same way.
            intersSwitch = ctrlConfig.optBoolean("screen");
        }
        //开屏开关
        if(ctrlConfig.has("splash")){
            splashSwitch = ctrlConfig.optBoolean("splash");
        }
        //视频开关
        if(ctrlConfig.has("video")){
            videoSwitch = ctrlConfig.optBoolean("video");
        }
        //插屏视频开关
        if(ctrlConfig.has("videoScreen")){
            // The key "videoScreen" feeds the interstitial-video flag.
            intersVideoSwitch = ctrlConfig.optBoolean("videoScreen");
        }
        //原生横幅开关
        if(ctrlConfig.has("nativeBanner")){
            nativeBannerSwitch = ctrlConfig.optBoolean("nativeBanner");
        }
        //模板横幅开关
        if(ctrlConfig.has("templateBanner")){
            templateBannerSwitch = ctrlConfig.optBoolean("templateBanner");
        }
        //原生插屏开关
        if(ctrlConfig.has("nativeScreen")){
            nativeIntersSwitch = ctrlConfig.optBoolean("nativeScreen");
        }
        //模板插屏开关
        if(ctrlConfig.has("templateScreen")){
            templateIntersSwitch = ctrlConfig.optBoolean("templateScreen");
        }
        //原生大图开关
        if(ctrlConfig.has("nativeBigImg")){
            nativeBigSwitch = ctrlConfig.optBoolean("nativeBigImg");
        }
        //浮标icon开关
        if(ctrlConfig.has("floatIcon")){
            floatIconSwitch = ctrlConfig.optBoolean("floatIcon");
        }
        //浮标banner开关
        if(ctrlConfig.has("floatBanner")){
            floatBannerSwitch = ctrlConfig.optBoolean("floatBanner");
        }
        //原生全屏透明开关
        if(ctrlConfig.has("nativeTransparent")){
            nativeTransparentSwitch = ctrlConfig.optBoolean("nativeTransparent");
        }
        //原生开屏开关
        if(ctrlConfig.has("nativeSplash")){
            nativeSplashSwitch = ctrlConfig.optBoolean("nativeSplash");
        }
        //预留自定义开关
        if(ctrlConfig.has("customize1")){
            // A spare flag read from customize1; this class gives it no meaning beyond storing the
            // boolean.
            customizeSwitch1 = ctrlConfig.optBoolean("customize1");
        }
    }


    //获取取消实名开关
    public boolean isDisableRealNameSwitch() {
        // Stays false unless an open config carried disableRealName, because no setter writes this
        // field.
        return disableRealNameSwitch;
    }

    //获取跳过实名制
    public boolean isSkipRealNameSwitch() {
        return skipRealNameSwitch;
    }

    //获取重启跳过登录
    public boolean isRebootSkipLoginSwitch() {
        return rebootSkipLoginSwitch;
    }

    //获取横幅开关
    public boolean isBannerSwitch() {
        return bannerSwitch;
    }

    //获取插屏开关
    public boolean isIntersSwitch() {
        return intersSwitch;
    }

    //获取开屏开关
    public boolean isSplashSwitch() {
        return splashSwitch;
    }

    //获取视频开关
    public boolean isVideoSwitch() {
        return videoSwitch;
    }
   /**
    * This runtime override takes effect on the next getter call. It lasts until an open initCtrl
    * call that contains the matching key, here "banner", overwrites it.
    */
   public void setBannerSwitch(boolean isOpen) {
       bannerSwitch = isOpen;
    }

       public void setIntersSwitch(boolean isOpen) {
       intersSwitch = isOpen;
    }

    //获取插屏视频开关
    public boolean isIntersVideoSwitch() {
        return intersVideoSwitch;
    }
 /**
  * Overrides the video flag the same way; a later open config with the key "video" replaces it.
  */
 public void setVideoSwitch(boolean isOpen) {
       videoSwitch = isOpen;
    }

       public void setIntersVideoSwitch(boolean isOpen) {
       intersVideoSwitch = isOpen;
    }
    //获取原生横幅开关
    public boolean isNativeBannerSwitch() {
        return nativeBannerSwitch;
    }
public void setNativeBannerSwitch(boolean isOpen) {
       nativeBannerSwitch = isOpen;
    }
    //获取模板横幅开关
    public boolean isTemplateBannerSwitch() {
        return templateBannerSwitch;
    }
  public void setTemplateBannerSwitch(boolean isOpen) {
       templateBannerSwitch = isOpen;
    }
    //获取原生插屏开关
    public boolean isNativeIntersSwitch() {
        return nativeIntersSwitch;
    }
 public void setNativeIntersSwitch(boolean isOpen) {
       nativeIntersSwitch = isOpen;
    }
    //获取模板插屏开关
    public boolean isTemplateIntersSwitch() {
        return templateIntersSwitch;
    }
  public void setTemplateIntersSwitch(boolean isOpen) {
       templateIntersSwitch = isOpen;
    }
    //获取原生大图开关
    public boolean isNativeBigSwitch() {
        // Only initCtrl can set this flag, through the key nativeBigImg.
        return nativeBigSwitch;
    }

    //获取浮标icon开关
    public boolean isFloatIconSwitch() {
        return floatIconSwitch;
    }
   public void setFloatIconSwitch(boolean isOpen) {
       floatIconSwitch = isOpen;
    }
    //获取浮标banner开关
    public boolean isFloatBannerSwitch() {
        return floatBannerSwitch;
    }
  public void setFloatBannerSwitch(boolean isOpen) {
       floatBannerSwitch = isOpen;
    }
    //获取原生全屏透明开关
    public boolean isNativeTransparentSwitch() {
        return nativeTransparentSwitch;
    }


    //获取原生开屏开关
    public boolean isNativeSplashSwitch() {
        return nativeSplashSwitch;
    }

    //预留自定义开关
    public boolean isCustomizeSwitch1() {
        // Returns the spare flag exactly as the last open config left it.
        return customizeSwitch1;
    }
}

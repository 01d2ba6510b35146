/*
 * Collects one ad event's details through chainable setters that each return this. toJSON turns
 * them into a flat object whose keys match the field names. String fields start empty rather than
 * null.
 */
package com.lt.sdk.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件回调参数，以JSON回调给游戏
 */
public class AdParams {

    private AdType type;
    private AdInstType instType;
    private String adId = "";
    private String sceneId = "";
    private boolean ready;
    private long adLoadTime;
    private boolean reward;
    private String errorMsg = "";
    private boolean videoAsInters;
    private boolean intersAsVideo;

    public AdParams setType(AdType type) {
        this.type = type;
        return this;
    }

    public AdParams setInstType(AdInstType instType) {
        this.instType = instType;
        return this;
    }

    public AdParams setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdParams setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public AdParams setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public AdParams setAdLoadTime(long adLoadTime) {
        this.adLoadTime = adLoadTime;
        return this;
    }

    public AdParams setReward(boolean reward) {
        this.reward = reward;
        return this;
    }

    public AdParams setErrorMsg(String errorMsg) {
        // Null becomes empty, so errorMsg is never null in the JSON.
        this.errorMsg = errorMsg == null ? "" : errorMsg;
        return this;
    }

    public AdParams setVideoAsInters(boolean videoAsInters) {
        this.videoAsInters = videoAsInters;
        return this;
    }

    public AdParams setIntersAsVideo(boolean intersAsVideo) {
        this.intersAsVideo = intersAsVideo;
        return this;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // type is written as its lowercase code and instType as its enum name, so Video/Video
            // becomes "video" and "Video". An unset value becomes an empty string.
            json.put("type", type == null ? "" : type.getAdType());
            json.put("instType", instType == null ? "" : instType.name());
            json.put("adId", adId);
            json.put("sceneId", sceneId);
            // When never set, ready, reward and the two swap flags default to false, and
            // adLoadTime defaults to 0.
            json.put("ready", ready);
            json.put("adLoadTime", adLoadTime);
            json.put("reward", reward);
            json.put("errorMsg", errorMsg);
            json.put("videoAsInters", videoAsInters);
            json.put("intersAsVideo", intersAsVideo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

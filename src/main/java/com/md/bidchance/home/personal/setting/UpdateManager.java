/*
 * Lazily created singleton that turns an UPDATE reply into an UpdateEntity.
 */
package com.md.bidchance.home.personal.setting;

import com.google.gson.Gson;

/**
 * 版本更新：UPDATE 的回复
 */
public class UpdateManager {

    private static UpdateManager instance;

    /**
     * synchronized, so two threads calling at the same moment still get one instance.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Reads status (1 a newer version at url, 0 the latest) from an UPDATE reply.
     */
    public UpdateEntity getUpdate(String json) {
        UpdateEntity entity = new Gson().fromJson(json, UpdateEntity.class);
        // Gson returns null for null or empty input. In that case a fresh entity is returned with
        // status 0 and url null.
        return entity == null ? new UpdateEntity() : entity;
    }

    public static class UpdateEntity {
        private int status;
        private String url;

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }
    }
}

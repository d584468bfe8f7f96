/*
 * Gson target for a push payload: a root object whose aps member carries the alert text, an action
 * key, a badge count, a sound name and an info block with a title and url. Field names must match
 * the JSON keys, since there are no naming annotations. Every level implements Serializable, so a
 * parsed message can be placed in a Bundle or Intent extra.
 */
package com.md.bidchance.view.push;

import java.io.Serializable;

public class MessageEntity implements Serializable {

    /**
     * Stays null when the JSON has no aps key, so callers that read its members must handle that.
     */
    private ApsEntity aps;

    public void setAps(ApsEntity aps) {
        this.aps = aps;
    }

    public ApsEntity getAps() {
        return aps;
    }

    @Override
    public String toString() {
        return "MessageEntity{" +
                "aps=" + aps +
                '}';
    }

    public static class ApsEntity implements Serializable {
        private String actionKey;
        private String alert;
        private InfoEntity info;
        /**
         * A primitive, so it reads 0 when the payload omits badge.
         */
        private int badge;
        private String sound;

        public void setActionKey(String actionKey) {
            this.actionKey = actionKey;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public String getActionKey() {
            return actionKey;
        }

        public String getAlert() {
            return alert;
        }

        public InfoEntity getInfo() {
            return info;
        }

        public int getBadge() {
            return badge;
        }

        public String getSound() {
            return sound;
        }

        @Override
        public String toString() {
            return "ApsEntity{" +
                    "actionKey='" + actionKey + '\'' +
                    ", alert='" + alert + '\'' +
                    ", info=" + info +
                    ", badge=" + badge +
                    ", sound='" + sound + '\'' +
                    '}';
        }

        /**
         * Has no toString of its own, so ApsEntity.toString prints info in the default
         * class-and-hash form.
         */
        public static class InfoEntity implements Serializable {
            private String title;
            private String url;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}

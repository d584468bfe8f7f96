/*
 * Holds one follow-up record: two int ids, date and step text, and a list of name/content pairs.
 * The class only stores what its setters receive and returns it unchanged. The list screen and the
 * detail screen read these objects, and the detail screen shows contentList row by row.
 */
package com.md.bidchance.proinfo.model;

import java.util.List;

public class FollowsEntity {

    private int id;
    private int projectId;
    private String followDate;
    private String step;

    /**
     * Each entry becomes one key/value row on the detail screen. The field stays null if
     * setContentList is never called.
     */
    private List<ContentListEntity> contentList;

    public void setId(int id) {
        this.id = id;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setFollowDate(String followDate) {
        this.followDate = followDate;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setContentList(List<ContentListEntity> contentList) {
        this.contentList = contentList;
    }

    public int getId() {
        return id;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getFollowDate() {
        return followDate;
    }

    public String getStep() {
        return step;
    }

    public List<ContentListEntity> getContentList() {
        return contentList;
    }

    @Override
    public String toString() {
        // contentList is printed through the list's own toString. ContentListEntity does not
        // override toString, so its entries show in the default Object form.
        return "FollowsEntity{" +
                "id=" + id +
                ", projectId=" + projectId +
                ", followDate='" + followDate + '\'' +
                ", step='" + step + '\'' +
                ", contentList=" + contentList +
                '}';
    }

    /**
     * One labelled item of a record; the detail rows show name as the key and content as the
     * value.
     */
    public static class ContentListEntity {
        private String name;
        private String content;

        public void setName(String name) {
            this.name = name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}

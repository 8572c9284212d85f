/*
 * Detail of one task: a list of banner images for the header, then the name, address, date,
 * progress, member count, publisher, rule text and one task image address.
 */
package com.jaltanix.fansee.system.common.bean.task;

import com.jaltanix.fansee.system.common.bean.BannerImageBean;

import java.util.List;

/**
 * 任务详情
 */
public class TaskDetailBean {
    /**
     * Header banner list; it has no default empty list, so it is null until setHeadObject runs.
     */
    private List<BannerImageBean> headObject;
    private String name;
    private String address;
    private String date;
    /**
     * Progress and member count are strings stored as received, so any number or percentage math
     * has to parse them first.
     */
    private String progress;
    private String memberCount;
    private String publisher;
    /**
     * The rule text for the task, held as one string with no structure imposed here.
     */
    private String rule;
    /**
     * A single image address, separate from the header banner list.
     */
    private String taskImage;

    public List<BannerImageBean> getHeadObject() {
        return headObject;
    }

    public void setHeadObject(List<BannerImageBean> headObject) {
        this.headObject = headObject;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getTaskImage() {
        return taskImage;
    }

    public void setTaskImage(String taskImage) {
        this.taskImage = taskImage;
    }
}

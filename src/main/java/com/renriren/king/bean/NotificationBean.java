/*
 * Holds the content and behavior of one notification: title and subtitle with keyword and color
 * fields, button text and color, icon and background resource ids, sound, ongoing and display
 * flags, a click url and a path list with a delay. Only the title and subtitle fields, button
 * text, notificationId, template type, icon and ongoing flag have setters; every other field can
 * only be read from outside.
 */
package com.renriren.king.bean;

import java.util.ArrayList;

/** What one notification shows and what its click does. */
public class NotificationBean {
    /**
     * A long id with no setter, separate from the int notificationId below, which can be
     * reassigned after the bean is filled.
     */
    private long id;
    private int notificationId;
    private int noticeType;
    private int noticeTemplateType;
    private String title;
    private String titleKeyword;
    /**
     * Spelled KeyWorld here and in its getter and setter, so renaming it means changing all three
     * together.
     */
    private String titleKeyWorldColor;
    private String subtitle;
    private String subtitleKeyword;
    private String subtitleKeywordColor;
    private String buttonText;
    private String buttonColor;
    /**
     * Both resource ids are plain ints, so they are 0 when not filled rather than null.
     */
    private int backgroundResourceId;
    private int notificationIconRes;
    /**
     * Like the booleans that follow, ongoing is false unless filled; it is the only boolean here
     * with a setter.
     */
    private boolean ongoing;
    private boolean openNoticeVoice;
    /**
     * Stays null when not filled, unlike the int and boolean fields around it.
     */
    private String clickUrl;
    private boolean noticeBoardDisplay;
    private boolean messageCenterDisplay;
    private boolean openSuspension;
    private int from;
    private boolean openSplash;
    /**
     * getPrivateUserPath returns this list itself, not a copy, so a caller's changes are seen by
     * the bean; it is null until filled.
     */
    private ArrayList<Integer> privateUserPath;
    private long privateUserPathDelayTime;

    public long getId() {
        return id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public int getNoticeTemplateType() {
        return noticeTemplateType;
    }

    public void setNoticeTemplateType(int noticeTemplateType) {
        this.noticeTemplateType = noticeTemplateType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleKeyword() {
        return titleKeyword;
    }

    public void setTitleKeyword(String titleKeyword) {
        this.titleKeyword = titleKeyword;
    }

    public String getTitleKeyWorldColor() {
        return titleKeyWorldColor;
    }

    public void setTitleKeyWorldColor(String titleKeyWorldColor) {
        this.titleKeyWorldColor = titleKeyWorldColor;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitleKeyword() {
        return subtitleKeyword;
    }

    public void setSubtitleKeyword(String subtitleKeyword) {
        this.subtitleKeyword = subtitleKeyword;
    }

    public String getSubtitleKeywordColor() {
        return subtitleKeywordColor;
    }

    public void setSubtitleKeywordColor(String subtitleKeywordColor) {
        this.subtitleKeywordColor = subtitleKeywordColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public int getBackgroundResourceId() {
        return backgroundResourceId;
    }

    public int getNotificationIconRes() {
        return notificationIconRes;
    }

    public void setNotificationIconRes(int notificationIconRes) {
        this.notificationIconRes = notificationIconRes;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public boolean isOpenNoticeVoice() {
        return openNoticeVoice;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isNoticeBoardDisplay() {
        return noticeBoardDisplay;
    }

    public boolean isMessageCenterDisplay() {
        return messageCenterDisplay;
    }

    public boolean isOpenSuspension() {
        return openSuspension;
    }

    public int getFrom() {
        return from;
    }

    public boolean isOpenSplash() {
        return openSplash;
    }

    public ArrayList<Integer> getPrivateUserPath() {
        return privateUserPath;
    }

    public long getPrivateUserPathDelayTime() {
        return privateUserPathDelayTime;
    }
}

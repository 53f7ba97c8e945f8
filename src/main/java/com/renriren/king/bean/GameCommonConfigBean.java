/*
 * Holds three notice settings, read-only from outside: a switch, a delay and an interval, each
 * false or 0 when not filled.
 */
package com.renriren.king.bean;

/** The server's common config; times are in seconds. */
public class GameCommonConfigBean {
    private boolean openNotice;
    private int noticeDelayTime;
    private int noticeInterval;

    public boolean isOpenNotice() {
        return openNotice;
    }

    public int getNoticeDelayTime() {
        return noticeDelayTime;
    }

    public int getNoticeInterval() {
        return noticeInterval;
    }
}

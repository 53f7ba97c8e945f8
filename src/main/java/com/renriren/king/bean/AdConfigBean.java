package com.renriren.king.bean;

/** An ad request from the game: the ad position id and the placement it is shown in. */
public class AdConfigBean {
    private int adId;
    private int adPlacement;

    public int getAdId() {
        return adId;
    }

    public int getAdPlacement() {
        return adPlacement;
    }
}

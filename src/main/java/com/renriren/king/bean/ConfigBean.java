package com.renriren.king.bean;

/** The app's server config: the common config that the notice settings come from. */
public class ConfigBean {
    private GameCommonConfigBean commonConfig;

    public GameCommonConfigBean getCommonConfig() {
        return commonConfig;
    }

    public void setCommonConfig(GameCommonConfigBean commonConfig) {
        this.commonConfig = commonConfig;
    }
}

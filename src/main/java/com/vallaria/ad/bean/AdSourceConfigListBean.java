package com.vallaria.ad.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One ad source (SDK) of the app: its id (AdSdkInfo's constants) and the app id that the SDK is
 * started with. Kept in the database and read from the bundled ad config.
 */
@Entity
public class AdSourceConfigListBean {
    @Id(autoincrement = true)
    private Long id;
    private int adSourceId;
    private String appId;

    public AdSourceConfigListBean() {
    }

    public AdSourceConfigListBean(Long id, int adSourceId, String appId) {
        this.id = id;
        this.adSourceId = adSourceId;
        this.appId = appId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAdSourceId() {
        return adSourceId;
    }

    public void setAdSourceId(int adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}

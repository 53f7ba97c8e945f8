package com.vallaria.ad.bean;

import java.util.List;

/**
 * The ad config (asset yoyo_ad_config.json): the media it is for, its ad sources and its ad
 * positions, each position served by one source's place id.
 */
public class AdConfig {
    private RespDataBean resp_data;

    public RespDataBean getResp_data() {
        return resp_data;
    }

    public static class RespDataBean {
        private MediaBean media;
        private List<AdSourceConfigListBean> adSourceConfigList;
        private List<AdPositionBean> adPositionList;

        public MediaBean getMedia() {
            return media;
        }

        public List<AdSourceConfigListBean> getAdSourceConfigList() {
            return adSourceConfigList;
        }

        public List<AdPositionBean> getAdPositionList() {
            return adPositionList;
        }
    }

    public static class MediaBean {
        private String pkgName;

        public String getPkgName() {
            return pkgName;
        }
    }

    /** An ad position (the app's ad id) and the source and place id that serve it. */
    public static class AdPositionBean {
        private int adId;
        private int adSourceId;
        private String adPlaceId;

        public int getAdId() {
            return adId;
        }

        public int getAdSourceId() {
            return adSourceId;
        }

        public String getAdPlaceId() {
            return adPlaceId;
        }
    }
}

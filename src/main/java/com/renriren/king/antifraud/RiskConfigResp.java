package com.renriren.king.antifraud;

import com.renriren.king.bean.Response;

import java.util.List;

/** The risk config: the reply codes that mark a risky account and the tip shown for them. */
public class RiskConfigResp extends Response<RiskConfigResp.RiskConfig> {

    public static class RiskConfig {
        private List<Integer> riskCodes;
        private String tips;

        public List<Integer> getRiskCodes() {
            return riskCodes;
        }

        public String getTips() {
            return tips;
        }
    }
}

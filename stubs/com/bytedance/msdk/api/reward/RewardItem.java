// Stand-in for the GroMore mediation SDK (served by no registry): a reward that an adapter reports.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public interface RewardItem {
    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();

    boolean rewardVerify();
}

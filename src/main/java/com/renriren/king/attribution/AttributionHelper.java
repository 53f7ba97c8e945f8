package com.renriren.king.attribution;

import android.content.Context;

import com.renriren.king.utils.AdReporter;
import com.renriren.king.utils.ConfigUtils;

import java.util.HashMap;
import java.util.Map;

/** The attribution report: no attribution SDK is linked, so actions go out as events. */
public class AttributionHelper {

    public static void reportAction(Context context, int action) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("packageName", context.getPackageName());
        params.put("attributeSource", AdReporter.getAttributeSourceName(ConfigUtils.getInstance().getAttributeSource()));
        AdReporter.reportEventWithParams("report_attribution_action", params);
    }
}

// Stand-in for Umeng's efs SDK (served by no registry): a request's settings (url a, params b,
// headers f), filled by the first commit's d.
package com.efs.sdk.base.core.util.a;

import java.util.Map;

public final class b_2 {
    public String a;
    public Map<String, String> b;
    public Map<String, String> f;
}

// Stand-in for Umeng's efs SDK (served by no registry): the base of an app's request listener.
package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.concurrent.b_2;

public abstract class AbsHttpListener implements b_2<HttpResponse> {
}

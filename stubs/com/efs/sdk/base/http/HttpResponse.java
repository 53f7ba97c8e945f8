// Stand-in for Umeng's efs SDK (served by no registry): a request's response.
package com.efs.sdk.base.http;

public class HttpResponse {
}

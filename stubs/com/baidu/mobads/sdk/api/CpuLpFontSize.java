// Stand-in for the Baidu ad SDK (served by no registry): the landing page's font size.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
}

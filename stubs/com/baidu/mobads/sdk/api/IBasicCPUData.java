// Stand-in for the Baidu ad SDK (served by no registry): one item of the content feed.
package com.baidu.mobads.sdk.api;

public interface IBasicCPUData {
}

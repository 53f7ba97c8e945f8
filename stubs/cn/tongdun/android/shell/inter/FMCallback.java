// Stand-in for TongDun's device-fingerprint SDK (not served by any registry): the callback type.
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}

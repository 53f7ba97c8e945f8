// Stand-in for Umeng's efs SDK (served by no registry): the type of a request's result listener.
package com.efs.sdk.base.core.util.concurrent;

public interface b_2<T> {
}

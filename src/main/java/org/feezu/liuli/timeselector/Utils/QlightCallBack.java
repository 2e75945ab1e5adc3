package org.feezu.liuli.timeselector.Utils;

/**
 * One-method callback carrying a value.
 */
public interface QlightCallBack<T> {
    void execute(T t);
}

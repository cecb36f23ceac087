/*
 * Generic single-method callback that receives one value of type T.
 */
package com.bytedance.awemeopen.servicesapi.livefollow;

public interface Callback<T> {
  void invoke(T value);
}

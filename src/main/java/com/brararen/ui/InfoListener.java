/*
 * Callback through which UserInfoRunnable delivers the fetched ServerInfo.
 */
package com.brararen.ui;

import com.brararen.model.ServerInfo;

public interface InfoListener {
  public void onInfo(ServerInfo info);
}

/*
 * Receives the update-check result from ConfigLoadRunnable.
 */
package com.brararen.ui;

import com.brararen.model.VersionInfo;

public interface ResultListener {
  public void onResult(VersionInfo info);
}

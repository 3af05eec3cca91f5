/*
 * Requests the given url once when run and ignores the response.
 */
package com.brararen.ui;

import com.brararen.http.HttpUtil;

final class UrlReportRunnable implements Runnable {
    final String url;

    UrlReportRunnable(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        HttpUtil.fetch(this.url);
    }
}

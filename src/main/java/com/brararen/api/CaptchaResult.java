/*
 * Pairs a decoded captcha image with the session cookie it belongs to.
 */
package com.brararen.api;

import android.graphics.Bitmap;

public class CaptchaResult {
    public Bitmap image;
    public String cookie;
}

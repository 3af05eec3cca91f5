/*
 * Holds a reply status, where suc starts at a -10000 sentinel and only 0 means success.
 */
package com.brararen.api;

public class ApiResult {
    public int suc = -10000;
    public String msg;
    public String cookie;

    public boolean isSuccess() {
        return this.suc == 0;
    }
}

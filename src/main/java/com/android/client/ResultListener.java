/*
 * Success, failure, and failure-with-code callbacks for one operation.
 */
package com.android.client;

public interface ResultListener {

    void onSuccess();

    void onFail();

    void onFailWithResultCode(int resultCode);
}

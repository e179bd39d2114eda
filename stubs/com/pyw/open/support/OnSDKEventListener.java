/*
 * Stand-in for the PYW SDK's event listener type (the sign-in and billing service is not rebuilt
 * here).
 */
package com.pyw.open.support;

import android.os.Bundle;

public interface OnSDKEventListener {
    void onEvent(int event, Bundle extras);
}

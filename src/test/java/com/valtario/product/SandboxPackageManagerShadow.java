package com.valtario.product;

import android.app.ApplicationPackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * LocalActivityManager (MainActivity's tabs) launches through ActivityThread, which on SDK 35 asks
 * the package manager for the SDK sandbox's package name; Robolectric doesn't answer that call.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SandboxPackageManagerShadow extends ShadowApplicationPackageManager {
    @Implementation
    protected String getSdkSandboxPackageName() {
        return "com.android.sdksandbox";
    }
}

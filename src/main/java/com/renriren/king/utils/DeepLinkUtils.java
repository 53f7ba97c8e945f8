/*
 * Turns a deep-link string into an Android intent and either tests whether it can be handled or
 * starts it. Activities are tried first, reading the string in turn as a view URI, an intent URI,
 * an action name and a flattened component name. Services are tried after that, as an action name
 * or component name, and exactly one match is required. Each successful step returns a
 * ResolveResult pairing the intent to launch with the component it resolved to. Package-manager
 * and parsing failures are logged and treated as no match, so callers only ever see a boolean.
 */
package com.renriren.king.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.renriren.king.log.LogUtils;

import java.util.List;

public class DeepLinkUtils {

    /**
     * Keeps the exact intent that resolved, so the same object is later passed to startActivity or
     * startService.
     */
    private static class ResolveResult {
        Intent intent;
        ComponentName componentName;

        ResolveResult(Intent intent, ComponentName componentName) {
            this.intent = intent;
            this.componentName = componentName;
        }

        @Override
        public String toString() {
            return "ResolveResult : intent = " + intent + ", componentName = " + componentName;
        }
    }

    /**
     * Applies no package filter; it answers whether some installed activity or a single matching
     * service can take the link.
     */
    public static boolean canResolveDeepLink(Context context, String deepLink) {
        ResolveResult result = null;
        // First try to match with an activity...
        result = resolveDeepLinkActivity(context, deepLink);
        if (result == null) {
            // Then, try to match with a service...
            result = resolveService(context, deepLink);
        }
        return result != null;
    }

    public static boolean openDeepLink(Context context, String deepLink) {
        return openDeepLinkWithPackage(context, deepLink, null);
    }

    /**
     * Tries an activity in the given package first, then an activity in any package, then a
     * service. The first activity match is started and its start result is returned, even if a
     * service could also handle the link.
     */
    public static boolean openDeepLinkWithPackage(Context context, String deepLink, String packageName) {

        ResolveResult result = null;
        result = resolveActivity(context, deepLink, packageName);
        //特别处理包名不为空但未找到的情况
        if (!TextUtils.isEmpty(packageName) && result == null) {
            result = resolveActivity(context, deepLink, null);
        }
        if (result != null) {
            try {
                context.startActivity(result.intent);
                return true;
            } catch (Exception e) {
                LogUtils.errorWithTag("DeepLinkUtils", "startAction Exception: " + e);
                return false;
            }
        }
        // The service search never applies packageName.
        result = resolveService(context, deepLink);
        if (result != null) {
            try {
                context.startService(result.intent);
                return true;
            } catch (Exception e) {
                LogUtils.errorWithTag("DeepLinkUtils", "startAction Exception: " + e);
                return false;
            }
        }
        return false;
    }

    private static ResolveResult resolveDeepLinkActivity(Context context, String deepLink) {
        return resolveActivity(context, deepLink, null);
    }

    private static ResolveResult resolveActivity(Context context, String deepLink, String packageName) {
        Intent intent = null;
        Uri uri = Uri.parse(deepLink);
        intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because the context passed in may not be an activity, and
        // startActivity from a non-activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        ComponentName componentName = resolveActivityFromIntent(context, intent);
        if (componentName != null) {
            return new ResolveResult(intent, componentName);
        }
        try {
            // Handles strings in intent-URI form, which carry action, package and extras in one
            // string; a parse error is logged and resolution moves on to the next form.
            intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            componentName = resolveActivityFromIntent(context, intent);
            if (componentName != null) {
                return new ResolveResult(intent, componentName);
            }
        } catch (Exception e) {
            LogUtils.errorWithTag("DeepLinkUtils", "resolveActivity: " + e);
        }
        // Treats the whole string as an action name, such as a custom action registered by another
        // app.
        intent = new Intent(deepLink);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        componentName = resolveActivityFromIntent(context, intent);
        if (componentName != null) {
            return new ResolveResult(intent, componentName);
        }
        try {
            intent = new Intent();
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // Expects "package/class" form, and a string without '/' yields no component. The
            // extra enabled check keeps a disabled app's activity from being returned.
            intent.setComponent(ComponentName.unflattenFromString(deepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            componentName = resolveActivityFromIntent(context, intent);
            if (componentName != null && isAppEnabled(context, componentName.getPackageName())) {
                return new ResolveResult(intent, componentName);
            }
        } catch (Exception e) {
            LogUtils.errorWithTag("DeepLinkUtils", "resolveActivity: " + e);
        }
        return null;
    }

    private static ResolveResult resolveService(Context context, String deepLink) {
        try {
            // Tries the action name first, then the component name, mirroring the activity order.
            Intent intent = new Intent(deepLink);
            Intent serviceIntent = resolveExplicitServiceIntent(context, intent);
            if (serviceIntent == null) {
                intent = new Intent();
                intent.setComponent(ComponentName.unflattenFromString(deepLink));
                serviceIntent = resolveExplicitServiceIntent(context, intent);
            }
            if (serviceIntent != null) {
                LogUtils.info("DeepLinkUtils", "resolveService: serviceIntent = " + serviceIntent + ", intent = " + intent);
                ComponentName componentName = resolveServiceFromIntent(context, serviceIntent);
                if (componentName != null) {
                    return new ResolveResult(serviceIntent, componentName);
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithTag("DeepLinkUtils", "resolveService: " + e);
        }
        return null;
    }


    /**
     * Any exception from the package manager is logged and reported as no match.
     */
    private static ComponentName resolveActivityFromIntent(Context context, Intent intent) {
        try {
            return intent.resolveActivity(context.getPackageManager());
        } catch (Exception e) {
            LogUtils.errorWithTag("DeepLinkUtils", " resolveActivityFromIntent " + e);
        }
        return null;
    }


    private static ComponentName resolveServiceFromIntent(Context context, Intent intent) {
        try {
            // MATCH_DEFAULT_ONLY is applied here, while queryIntentServices uses flags 0, so a
            // service can pass the first query and still be rejected by this one.
            ResolveInfo info = context.getPackageManager().resolveService(intent, PackageManager.MATCH_DEFAULT_ONLY);
            LogUtils.info("DeepLinkUtils", "resolveServiceFromIntent: info = " + info);
            return info != null ? new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name) : null;
        } catch (Exception e) {
            LogUtils.errorWithTag("DeepLinkUtils", " resolveServiceFromIntent " + e);
        }
        return null;
    }

    public static boolean isAppEnabled(Context context, String packageName) {
        boolean enabled = false;
        try {
            // GET_UNINSTALLED_PACKAGES lets the lookup also find packages that are marked
            // uninstalled but still known to the system. A missing package throws and leaves the
            // result false.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            LogUtils.errorWithTag("DeepLinkUtils", "isAppExist applicationInfo: " + applicationInfo + ", enabled = " + applicationInfo.enabled);
            enabled = applicationInfo != null && applicationInfo.enabled;
        } catch (Exception e) {
        }
        return enabled;
    }


    public static Intent resolveExplicitServiceIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        // Zero or several matches both return null, so an ambiguous action never picks one service
        // arbitrarily.
        if (resolveInfos != null && resolveInfos.size() == 1) {
            ResolveInfo resolveInfo = resolveInfos.get(0);
            String packageName = resolveInfo.serviceInfo.packageName;
            String className = resolveInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            // Copies the implicit intent, keeping its action and extras, and pins the copy to the
            // single match.
            Intent explicitServiceIntent = new Intent(implicitIntent);
            explicitServiceIntent.setComponent(component);
            return explicitServiceIntent;
        } else {
            return null;
        }
    }
}

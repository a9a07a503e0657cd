/*
 * Builds one Glide cache key per package name from the installed app's version code, so cached
 * images stop matching once the version code changes. getSignature looks in a shared concurrent
 * map first. On a miss it runs createSignature, which chains getPackageInfo, versionOf and an
 * ObjectKey. putIfAbsent settles races so every caller sees the same key for the life of the
 * process.
 */
package app.cache.key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

/**
 * An {@link Key} based on the app version (obtained from
 * {@link android.content.pm.PackageInfo#versionCode})
 */
public abstract class AppVersionSignature {

    /**
     * Keyed by package name and shared by all callers, so the package lookup runs about once per
     * process; the concurrent map lets getSignature run on several threads without locking.
     */
    private static final ConcurrentMap<String, Key> signatureCache =
            new ConcurrentHashMap<>();
    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), /*flags=*/ 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged; returning null sends versionOf down its fallback branch
            // instead of throwing to the caller.
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    private static String versionOf(@Nullable PackageInfo packageInfo) {
        // A version code of 42 gives the string "42". With no package info a fresh random UUID is
        // used, so that key is stable within this process but matches no key made by any other
        // process.
        return packageInfo != null
                ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    public static Key getSignature(Context context) {
        String packageName = context.getPackageName();
        Key result = signatureCache.get(packageName);
        // Two threads can both miss here and both build a key; the lookup is cheap, so duplicates
        // are allowed and resolved below.
        if (result == null) {
            result = createSignature(context);
            Key alreadyInCache = signatureCache.putIfAbsent(packageName, result);
            // putIfAbsent keeps whichever key was stored first, and the thread that lost the race
            // returns that stored key so every caller shares one instance.
            if (alreadyInCache != null) {
                result = alreadyInCache;
            }
        }
        return result;
    }

    private static Key createSignature(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        String versionCode = versionOf(packageInfo);
        return new ObjectKey(versionCode);
    }
}

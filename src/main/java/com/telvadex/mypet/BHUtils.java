/*
 * Static helpers that reach Android and library services through the shared AppActivity instance:
 * sharing through Twitter, Facebook and email, purchases, rating, store links, video ads, device
 * queries and Play Games video capture. The share paths attach a screenshot or icon file from the
 * external storage root when that storage is mounted. Mail goes through
 * createEmailOnlyChooserIntent, which limits the chooser to installed email apps. Video capture
 * state is shared: showVideoOverlay registers listener, and its state changes update two static
 * flags and notify native code through CppBridge. Back presses use a static flag, cleared by a
 * timer, to require two presses before exit.
 */
package com.telvadex.mypet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.video.CaptureState;
import com.google.android.gms.games.video.Videos;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import static com.telvadex.mypet.AppActivity.sharedAppActivity;

public class BHUtils {
    /**
     * Delegates the check to Connectivity, with the shared activity as context.
     */
    public static boolean isInternetConnected() {
        return Connectivity.isConnected(sharedAppActivity);
    }

    /**
     * Returns the advertising ID from Google Play services. Any exception is swallowed and leaves
     * the initial empty value. The library call blocks and throws when it is made on the main
     * thread, so a caller on that thread always gets the empty result.
     */
    static String getUserID() {
        String result = "";
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(sharedAppActivity);
            result = adInfo.getId();
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Both methods forward straight to the shared activity's methods of the same name.
     */
    static void startRecord() { sharedAppActivity.startRecord(); }
    static void stopRecord() { sharedAppActivity.stopRecord(); }

    /**
     * Product IDs indexed by the sku_id passed to onStartPurchase, so the order of entries is part
     * of the contract with callers; index 4 is the one bought with the false flag.
     */
    static final String[] skus = {
            "mypet.bronze.1",
            "mypet.silver.4",
            "mypet.gold.2",
            "mypet.vip.5",
            "mypet.removeads.3"
    };

    /**
     * To get a list of email clients
     *
     * @param source
     * @param chooserTitle
     */
    static Intent createEmailOnlyChooserIntent(Intent source,
                                               CharSequence chooserTitle) {
        // Holds one copy of source for each email-capable package. Only index-based list
        // operations are used, so the stack order plays no part.
        Stack<Intent> intents = new Stack<Intent>();
        // A probe only: the activities that resolve a mailto SENDTO intent identify the installed
        // email apps, and this address is never sent anywhere.
        Intent i = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "info@domain.com", null));
        List<ResolveInfo> activities = sharedAppActivity.getPackageManager()
                .queryIntentActivities(i, 0);

        for(ResolveInfo ri : activities) {
            // The copy keeps source's action, type and extras but is pinned to one package, so
            // each chooser entry is a mail app.
            Intent target = new Intent(source);
            target.setPackage(ri.activityInfo.packageName);
            intents.add(target);
        }

        // Example: three mail apps give three targets. The first becomes the chooser's main intent
        // and the other two go into EXTRA_INITIAL_INTENTS, so all three are listed.
        if(!intents.isEmpty()) {
            Intent chooserIntent =
                    Intent.createChooser(intents.remove(0), chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[intents.size()]));

            return chooserIntent;
        } else {
            // When no mail app is found, the chooser falls back to every app that accepts source,
            // so non-mail apps can appear.
            return Intent.createChooser(source, chooserTitle);
        }
    }

    static void onTwitter( String message, boolean with_screenshot )
    {
        // The tweet text is the message, two spaces, then the app's store page link built from the
        // package name.
        TweetComposer.Builder builder = new TweetComposer.Builder(sharedAppActivity)
                .text(message + "  " + "https://play.google.com/store/apps/details?id=" + sharedAppActivity.getPackageName());

        if( with_screenshot )
        {
            // getScreenshotFile and getIconFile return null when external storage isn't mounted,
            // and the tweet then goes without an image.
            if( getScreenshotFile() != null )
                builder.image(Uri.fromFile(getScreenshotFile()));
        }
        else if( getIconFile() != null )
        {
            builder.image(Uri.fromFile(getIconFile()));
        }

        Intent intent = builder.createIntent();
        // The composer's result returns to the shared activity under request code 1001.
        sharedAppActivity.startActivityForResult(intent, 1001);
    }

    static void onFacebook( String message, boolean with_screenshot )
    {
        // Either the screenshot is shared as a photo with message as its caption, or, in the else
        // branch, only a link to the store page is shared and message goes unused.
        if( with_screenshot )
        {
            try {
                // When the dialog cannot show photo content, the user gets the install-prompt
                // toast instead.
                if (ShareDialog.canShow(SharePhotoContent.class) == true) {
                    SharePhoto photo = new SharePhoto.Builder()
                            .setImageUrl(Uri.fromFile(getScreenshotFile()))
                            .setCaption(message)
                            .build();

                    SharePhotoContent photoContent = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();

                    ShareDialog shareDialog = new ShareDialog(sharedAppActivity);
                    // The callback is registered with the activity's shared callbackManager, so
                    // the activity must forward its activity results to that manager for onSuccess
                    // to fire.
                    shareDialog.registerCallback(AppActivity.callbackManager, new FacebookCallback<Sharer.Result>() {

                        @Override
                        public void onSuccess(Sharer.Result result) {
                            // Only a successful share reports to native code, with status 1;
                            // cancel and error do nothing.
                            CppBridge.checkShareOnDayAvailabelBridge(1);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {

                        }
                    });
                    shareDialog.show(photoContent);

                } else {
                    // Toasts are posted through runOnUiThread so the method can be called from a
                    // thread other than the UI thread.
                    sharedAppActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(sharedAppActivity, "Please install Facebook application to use this feature.", Toast.LENGTH_SHORT).show();
                        }

                    });
                }
            }catch (Exception e){
                // Any exception thrown while building or showing the photo share ends in this
                // error toast.
                sharedAppActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(sharedAppActivity, "There was an error when sharing to Facebook", Toast.LENGTH_SHORT).show();
                    }

                });
            }
        }
        else
        {
            if (ShareDialog.canShow(ShareLinkContent.class) == true) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder().
                        setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + sharedAppActivity.getPackageName()))
                        .build();

                ShareDialog shareDialog = new ShareDialog(sharedAppActivity);
                shareDialog.registerCallback(AppActivity.callbackManager, new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        CppBridge.checkShareOnDayAvailabelBridge(1);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
                shareDialog.show(linkContent);
            }
            else {
                sharedAppActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(sharedAppActivity, "Please install Facebook application to use this feature.", Toast.LENGTH_SHORT).show();
                    }

                }
                );
            }
        }
    }

    static void onMail(String message, boolean with_screenshot )
    {
        // Sends the message and store link through the email-only chooser, with the screenshot or
        // the icon as the stream extra.
        final Intent mail_intent = new Intent(Intent.ACTION_SEND);
        // The image/png type is set even when no file ends up attached.
        mail_intent.setType("image/png");
        Uri imgUri = null;

        // Without mounted external storage the mail goes without an attachment.
        if( with_screenshot )
        {
            if( getScreenshotFile() != null )
                imgUri = Uri.fromFile(getScreenshotFile());
        }
        else if( getIconFile() != null )
        {
            imgUri = Uri.fromFile(getIconFile());
        }

        // imgUri is still null here when storage is not mounted, so the stream extra carries null.
        mail_intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        mail_intent.putExtra(Intent.EXTRA_SUBJECT, "My Best Friend Forever, My Angel");
        mail_intent.putExtra(Intent.EXTRA_TEXT, message + "   " + "https://play.google.com/store/apps/details?id=" + sharedAppActivity.getPackageName());

        try {
            sharedAppActivity.startActivity(createEmailOnlyChooserIntent(mail_intent, "Send via email"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(sharedAppActivity.getApplicationContext(), "There is no email app installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The root of primary external storage, the same directory that getIconFile and
     * getScreenshotFile use.
     */
    static String getWritablePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns a File for a fixed name in the storage root, but only while storage is mounted. It
     * neither creates the file nor checks that it exists.
     */
    static File getIconFile()
    {
        String extState = Environment.getExternalStorageState();

        if (extState.equals(Environment.MEDIA_MOUNTED)) {
            File root = Environment.getExternalStorageDirectory();
            File imgFile = new File(root, "MyTalkingPet_icon.png");

            return imgFile;
        }

        return null;
    }

    /**
     * Follows the same rule as getIconFile, with the screenshot file name.
     */
    static File getScreenshotFile()
    {
        String extState = Environment.getExternalStorageState();

        if (extState.equals(Environment.MEDIA_MOUNTED)) {
            File root = Environment.getExternalStorageDirectory();
            File imgFile = new File(root, "MyTalkingPet_screenshot.png");

            return imgFile;
        }

        return null;
    }

    /**
     * getDisplayLanguage() names the language in the default locale itself, so this compares
     * against the native Vietnamese name and is true only when the device language is Vietnamese.
     */
    static boolean isVietnameseOnDevice() {
        String lang = Locale.getDefault().getDisplayLanguage();
        return lang.equals("Tiếng Việt");
    }

    static boolean isTablet() {
        // The mask isolates the screen-size bits of screenLayout, so both LARGE and XLARGE
        // configurations count as tablets.
        return (sharedAppActivity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    static void onRate() {
        // Opens the app's store page through the market: scheme, in a new task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" +  sharedAppActivity.getPackageName()));
        sharedAppActivity.startActivity(intent);
    }

    /**
     * Buys skus[sku_id]. Every index except 4 passes true as the second argument, and 4 passes
     * false. An index outside 0 to 4 throws ArrayIndexOutOfBoundsException before any purchase
     * call.
     */
    static void onStartPurchase(final int sku_id)
    {
        if( sku_id != 4 ) {
            sharedAppActivity.mIABHelper.purchaseItem(skus[sku_id], true);
        }
        else {
            sharedAppActivity.mIABHelper.purchaseItem(skus[sku_id], false);
        }
    }

    /**
     * Opens the email-only chooser prefilled with the support address, a subject, and a body that
     * ends with the device model, the Android release and the app's version name.
     */
    static void onFeedback() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_SUBJECT, "\"My Talking Pet\" - Feedback");

        String toEmail = "support@studio.example";
        String[] s = {toEmail};
        i.putExtra(Intent.EXTRA_EMAIL, s);

        // Stays empty when the package lookup fails, so the body then shows nothing after
        // "Version:".
        String version = "";

        try {
            PackageInfo pkgInfo = sharedAppActivity.getPackageManager()
                    .getPackageInfo(sharedAppActivity.getPackageName(),
                            0);
            version = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String message = String
                .format("Please give us your feedback. We will work hard to improve our game very soon.\nMany thanks.\n\n\n\n\n=========================\nDevice information (use for support only)\n%s - Android:%s\nVersion: %s",
                        Build.MODEL, Build.VERSION.RELEASE, version);

        i.putExtra(Intent.EXTRA_TEXT, message);
        try {
            sharedAppActivity.startActivity(createEmailOnlyChooserIntent(i,
                    "Send via email"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(sharedAppActivity.getApplicationContext(),
                    "There are no email clients installed.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    static void onOpenURL(String url) {
        {
            // Takes everything after the first "?id=" as a package name: "x?id=a.b.c" gives
            // "a.b.c", and any trailing parameters stay attached. Without "?id=", indexOf returns
            // -1 and the substring starts at index 3.
            String package_name = url.substring(url.indexOf("?id=") + 4);
            Log.d("More App", package_name);

            // Launches the app when it is installed; otherwise opens its store page in a new task.
            Intent launchIntent = sharedAppActivity.getPackageManager().getLaunchIntentForPackage(package_name);
            if (launchIntent != null) {
                sharedAppActivity.startActivity(launchIntent);
            }
            else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + package_name));
                sharedAppActivity.startActivity(intent);
            }
        }
    }

    static void showVideoAds()
    {
        // Forwards to the activity's video ad helper.
        sharedAppActivity.mVideoAdHelper.showVideoAds();
    }

    static int getSystemVersion()
    {
        // The device's API level, as an int.
        return android.os.Build.VERSION.SDK_INT;
    }

    static boolean isLollipopAndAbove()
    {
        // True from API 21 upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Armed by the first back press and cleared either by the second press or by the timer 2000 ms
     * later.
     */
    private static boolean isBackPressed = false;
    /**
     * Two presses within about two seconds send the whole task to the background with
     * moveTaskToBack, which does not finish the activity; a single press only shows a toast.
     */
    static void onBackPressed() {
        if (isBackPressed) {
            sharedAppActivity.moveTaskToBack(true);
            isBackPressed = false;
        } else {
            isBackPressed = true;
            sharedAppActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(sharedAppActivity, "Press back again to exit", Toast.LENGTH_SHORT).show();
                }

            }
            );
            // Each arming press starts a new Timer thread that clears the flag after 2000 ms, then ends.
            Timer timer = new Timer("double_back");
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    isBackPressed = false;
                    timer.cancel();
                }
            }, 2000L);
        }
    }

    static void showVideoOverlay()
    {
        // When signed out, a dialog offers sign-in; the overlay is not opened afterwards, so the
        // user has to ask for it again.
        if( !GPGHelper.isSignedIn() ) {
            // The builder is made on the calling thread, and only create().show() is posted to the
            // UI thread.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(sharedAppActivity)
                    .setMessage("You must sign in Google Play Games to use this feature.")
                    .setCancelable(true)
                    .setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            GPGHelper.doSignIn();
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            sharedAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertBuilder.create().show();
                }
            });
        } else {
            // Devices without capture support get a toast and nothing else.
            if( !Games.Videos.isCaptureSupported(sharedAppActivity.mHelper.getApiClient()) ) {
                sharedAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(sharedAppActivity, "This feature is not supported on this device", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // The capture state is fetched asynchronously, and the callback decides between a
                // toast and launching the overlay.
                PendingResult<Videos.CaptureStateResult> captureStatePending = Games.Videos.getCaptureState(sharedAppActivity.getApiClient());
                captureStatePending.setResultCallback(new ResultCallback<Videos.CaptureStateResult>() {
                    @Override
                    public void onResult(@NonNull Videos.CaptureStateResult captureStateResult) {
                        CaptureState state = captureStateResult.getCaptureState();
                        if( state.isOverlayVisible() ) {
                            sharedAppActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(sharedAppActivity, "You are already in recording mode.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Intent intent = Games.Videos.getCaptureOverlayIntent(sharedAppActivity.mHelper.getApiClient());
                            // setFlags(0) replaces any flags the library set on the intent with
                            // none.
                            intent.setFlags(0);
                            // The listener is registered before the overlay starts, so the
                            // overlay's state changes reach it, including the shown state.
                            Games.Videos.registerCaptureOverlayStateChangedListener(sharedAppActivity.mHelper.getApiClient(), listener);
                            // The overlay's result returns to the activity under request code 777.
                            sharedAppActivity.startActivityForResult(intent, 777);
                        }
                    }
                });
            }
        }


    }

    /**
     * Maps overlay state codes to the two flags and the native callbacks. Going by its log text
     * and bridge calls, 1 is treated as shown, 4 as dismissed, 2 as recording started and 3 as
     * stopped; any other code is only logged. Each code matches at most one branch across the two
     * if chains.
     */
    static Videos.CaptureOverlayStateListener listener = new Videos.CaptureOverlayStateListener() {
        @Override
        public void onCaptureOverlayStateChanged(int i) {
            Log.d("abc", "overlay state changed" + i);
            if (i == 1 ) {
                Log.i("Video Recording", "Overlay Showed");
                CppBridge.onVideoRecordingIntentShowed();
                // On show, native code is notified before the flag is set; on dismiss, the flag is
                // cleared before native code is told.
                videoRecordingShowed = true;
            } else if( i == 4 ) {
                Log.i("Video Recording", "Overlay Dismissed");
                videoRecordingShowed = false;
                CppBridge.onVideoRecordingIntentDismissed();
            }

            if( i == 2 ) {
                CppBridge.onStartVideoRecording();
                videoRecordingProceeded = true;
            } else if( i == 3 ) {
                CppBridge.onStopVideoRecording();
                videoRecordingProceeded = false;
            }
        }
    };


    /**
     * Written by listener and by setVideoRecordingShowed, and read by the two getters below.
     */
    static boolean videoRecordingShowed = false;
    static boolean videoRecordingProceeded = false;

    static boolean isVideoRecordingShowed()
    {
        return videoRecordingShowed;
    }

    static boolean isVideoRecordingRunning() { return videoRecordingProceeded; }
    /**
     * Lets callers set the shown flag directly, without an overlay event.
     */
    static void setVideoRecordingShowed(boolean is_showed) { videoRecordingShowed = is_showed; }
}

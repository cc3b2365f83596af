package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for Google Analytics, whose server is not rebuilt: no hit leaves the device, and its
 * settings are taken and left unused. Trackers read their tracking id from the tracker XML.
 */
public class GoogleAnalytics {
    private final Context mContext;
    private final Logger mLogger = new Logger();

    private GoogleAnalytics(Context context) { mContext = context; }

    public static GoogleAnalytics getInstance(Context context) { return new GoogleAnalytics(context); }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {}

    public void setDryRun(boolean dryRun) {}

    public void setAppOptOut(boolean optOut) {}

    public void reportActivityStart(Activity activity) {}

    public Logger getLogger() { return mLogger; }

    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try {
            XmlResourceParser parser = mContext.getResources().getXml(configResId);
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT && trackingId == null; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name")))
                    trackingId = parser.nextText();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable tracker configuration", e);
        }
        return new Tracker(trackingId);
    }

    public static class Logger {
        public void setLogLevel(int level) {}
    }
}

/*
 * Gives the appwall views localized strings, images decoded from data URI strings, and a themed
 * context. getString picks a string table by the device language and looks the key up, and
 * getStrings builds that table anew on every call. wrap saves the context through Utils and
 * returns a light-themed wrapper for building views.
 */
package com.pridefen.appwall;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.pridefen.ads.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ContextThemer {

    /**
     * Returns null for a null or empty string, and also for bytes that do not decode to a bitmap.
     */
    public static BitmapDrawable decodeBase64Drawable(String base64ImageString) {
        BitmapDrawable drawable = null;
        if (!TextUtils.isEmpty(base64ImageString)) {
            // The payload starts 8 characters after the first ';', 8 being the length of
            // ";base64,". For "data:image/png;base64,<payload>" the ';' is at index 14, so
            // decoding starts at index 22. When there is no ';', indexOf gives -1 and only the
            // first 7 characters are skipped.
            int prefixIndex = base64ImageString.indexOf(";");
            String data = base64ImageString.substring(prefixIndex + ";base64,".length());
            // Base64.decode throws IllegalArgumentException on malformed input.
            byte[] decodedString = Base64.decode(data, Base64.NO_WRAP);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            if (decodedByte != null) {
                // Resources.getSystem() supplies the system's display metrics, not metrics from
                // the app's own resources.
                Resources res = Resources.getSystem();
                drawable = new BitmapDrawable(res, decodedByte);
                DisplayMetrics metrics = res.getDisplayMetrics();
                // applyDimension in DIP multiplies xdpi by the display density; xdpi 320 at
                // density 2, for example, gives 640. That result becomes the target density used
                // to scale the bitmap.
                int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, metrics.xdpi, metrics);
                drawable.setTargetDensity(dimen);
            }
        }
        return drawable;
    }

    public static String getString(String key) {
        // The table is rebuilt on each call, and a key not in the table returns null.
        Map<String, String> strings = getStrings(Locale.getDefault().getLanguage());
        return strings.get(key);
    }

    public static Map<String, String> getStrings(String lang) {
        Map<String, String> strings = new HashMap<String, String>();
        // A language code not listed here falls to the English table in default.
        switch (lang) {
            case "zh":
                // Chinese with country CN gets one table, and every other Chinese locale, such as
                // TW or HK, gets the other.
                if ("CN".equals(Locale.getDefault().getCountry())) {
                    strings.put("market", "\u5e02\u573a"); //means"Market"
                    strings.put("featured", "\u63a8\u8350"); //means"Featured"
                    strings.put("games", "\u6e38\u620f"); //means"Games"
                    strings.put("tools", "\u5de5\u5177"); //means"Tools"
                } else {
                    strings.put("market", "\u5e02\u5834"); //means"Market"
                    strings.put("featured", "\u63a8\u85a6"); //means"Featured"
                    strings.put("games", "\u904a\u6232"); //means"Games"
                    strings.put("tools", "\u5de5\u5177"); //means"Tools"
                }
                break;
            case "en":
                strings.put("market", "Market");
                strings.put("featured", "Featured");
                strings.put("games", "Games");
                strings.put("tools", "Tools");
                break;
            case "ar":
                strings.put("market", "\u0627\u0644\u0633\u0648\u0642"); //means"Market"
                strings.put("featured", "\u0627\u0644\u0645\u0645\u064a\u0632"); //means"Featured"
                strings.put("games", "\u0623\u0644\u0639\u0627\u0628"); //means"Games"
                strings.put("tools", "\u0623\u062f\u0648\u0627\u062a"); //means"Tools"
                break;
            case "fr":
                strings.put("market", "march\u00e9"); //means"Market"
                strings.put("featured", "en\u00a0vedette"); //means"Featured"
                strings.put("games", "Jeux"); //means"Games"
                strings.put("tools", "outils"); //means"Tools"
                break;
            case "de":
                strings.put("market", "Markt"); //means"Market"
                strings.put("featured", "Featured"); //means"Featured"
                strings.put("games", "Spiele"); //means"Games"
                strings.put("tools", "Werkzeuge"); //means"Tools"
                break;
            case "hi":
                strings.put("market", "\u092c\u093e\u091c\u093e\u0930"); //means"Market"
                strings.put("featured", "\u0935\u093f\u0936\u0947\u0937 \u0930\u0941\u092a \u0938\u0947 \u092a\u094d\u0930\u0926\u0930\u094d\u0936\u093f\u0924"); //means"Featured"
                strings.put("games", "\u0916\u0947\u0932"); //means"Games"
                strings.put("tools", "\u0909\u092a\u0915\u0930\u0923"); //means"Tools"
                break;
            case "pt":
                strings.put("market", "mercado"); //means"Market"
                strings.put("featured", "destaque"); //means"Featured"
                strings.put("games", "jogos"); //means"Games"
                strings.put("tools", "ferramentas"); //means"Tools"
                break;
            case "ru":
                strings.put("market", "\u0440\u044b\u043d\u043e\u043a"); //means"Market"
                strings.put("featured", "\u0420\u0435\u043a\u043e\u043c\u0435\u043d\u0434\u0443\u0435\u043c\u044b\u0435"); //means"Featured"
                strings.put("games", "\u0438\u0433\u0440\u044b"); //means"Games"
                strings.put("tools", "\u0438\u043d\u0441\u0442\u0440\u0443\u043c\u0435\u043d\u0442\u044b"); //means"Tools"
                break;
            case "es":
                strings.put("market", "mercado"); //means"Market"
                strings.put("featured", "destacados"); //means"Featured"
                strings.put("games", "Juegos"); //means"Games"
                strings.put("tools", "herramientas"); //means"Tools"
                break;
            case "ja":
                strings.put("market", "\u5e02\u5834"); //means"Market"
                strings.put("featured", "\u7279\u96c6"); //means"Featured"
                strings.put("games", "\u30b2\u30fc\u30e0"); //means"Games"
                strings.put("tools", "\u30c4\u30fc\u30eb"); //means"Tools"
                break;
            default:
                strings.put("market", "Market");
                strings.put("featured", "Featured");
                strings.put("games", "Games");
                strings.put("tools", "Tools");
                break;
        }
        return strings;
    }

    /**
     * Saves the application context for AppwallResources and gives the views a light theme of
     * their own, whatever the host's theme is.
     */
    public static Context wrap(Context context) {
        saveContext(context);
        return new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
    }

    /**
     * Returns whatever Utils.checkAndSaveContext returns for the given context.
     */
    public static Context saveContext(Context context) {
        return Utils.checkAndSaveContext(context);
    }
}

package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in ad inventory shared by every ad network stand-in (admob, startapp, yeahmobi, mobvista,
 * facebook, mytarget). A test or the launcher puts plain ads in; a network with no ads answers
 * each request with its own failure callback (no fill).
 */
public final class AdInventory {

    /** One plain ad. category is an app wall type for yeahmobi (FEATURE, GAME, TOOL, TOP). */
    public static final class Ad {
        public final String title, description, iconUrl, imageUrl, callToAction, clickUrl, category;

        public Ad(String title, String description, String iconUrl, String imageUrl,
                  String callToAction, String clickUrl, String category) {
            this.title = title;
            this.description = description;
            this.iconUrl = iconUrl;
            this.imageUrl = imageUrl;
            this.callToAction = callToAction;
            this.clickUrl = clickUrl;
            this.category = category;
        }
    }

    private static final Map<String, List<Ad>> ADS = new HashMap<String, List<Ad>>();

    private AdInventory() {
    }

    public static synchronized void put(String network, Ad ad) {
        List<Ad> ads = ADS.get(network);
        if (ads == null) {
            ads = new ArrayList<Ad>();
            ADS.put(network, ads);
        }
        ads.add(ad);
    }

    /** The network's ads in the order they were put in; empty when it has none. */
    public static synchronized List<Ad> get(String network) {
        List<Ad> ads = ADS.get(network);
        return ads == null ? new ArrayList<Ad>() : new ArrayList<Ad>(ads);
    }

    /** The network's first ad, or null for no fill. */
    public static synchronized Ad first(String network) {
        List<Ad> ads = ADS.get(network);
        return ads == null || ads.isEmpty() ? null : ads.get(0);
    }

    public static synchronized void clear() {
        ADS.clear();
    }
}

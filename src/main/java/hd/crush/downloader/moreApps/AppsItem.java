package hd.crush.downloader.moreApps;

/**
 * One promoted app: an image, a name, a link, the country codes it applies to, and an offer type.
 * An offer type of "no" means the link opens in an external app.
 */
public class AppsItem {

    /**
     * All fields are final, so an item never changes after it is built.
     */
    private final String imageUrl, title, appUrl, countryCode, offerType;

    public AppsItem(String imageUrl, String title, String appUrl, String countryCode, String offerType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.appUrl = appUrl;
        this.countryCode = countryCode;
        this.offerType = offerType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getOfferType() {
        return offerType;
    }
}

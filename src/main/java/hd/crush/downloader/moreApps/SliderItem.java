/*
 * Holds one slider entry: the image URL, the link URL opened on tap, the country cell used for
 * filtering, and the offer type. MoreApps uses the offer type to choose between an external view
 * intent, when the type is "no", and its in-app WebBrowser.
 */
package hd.crush.downloader.moreApps;

public class SliderItem {

    private String imageUrl, linkUrl, countryCode, offerType;

    public SliderItem(String imageUrl, String linkUrl, String countryCode, String offerType) {
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.countryCode = countryCode;
        this.offerType = offerType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }


    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String url) {
        this.linkUrl = url;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String code) {
        this.countryCode = code;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }
}

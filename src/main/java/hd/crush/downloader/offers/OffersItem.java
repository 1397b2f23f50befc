/*
 * Holds the five strings parsed for one offer, with getters and setters and no checks. OffersPage
 * compares offerType with "no" to choose how to open offerUrl, reads offerNature as a boolean
 * string, and matches offerId against offers already completed.
 */
package hd.crush.downloader.offers;

public class OffersItem {

    private String imageUrl;
    private String offerUrl;
    private String offerType;
    private String offerNature;
    private String offerId;

    /**
     * Values are stored as given, so null or empty strings are kept unchanged.
     */
    public OffersItem(String imageUrl, String offerUrl, String offerType, String offerNature, String offerId) {
        this.imageUrl = imageUrl;
        this.offerUrl = offerUrl;
        this.offerType = offerType;
        this.offerNature = offerNature;
        this.offerId = offerId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }
    public String getOfferUrl() {
        return offerUrl;
    }
    public void setOfferUrl(String offerUrl) {
        this.offerUrl = offerUrl;
    }
    public String getOfferType() {
        return offerType;
    }
    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }
    public String getOfferNature() {
        return offerNature;
    }
    public void setOfferNature(String offerNature) {
        this.offerNature = offerNature;
    }
    public String getOfferId() {
        return offerId;
    }
    public void setOfferId(String offerId) {this.offerId = offerId;}
}

package hd.crush.downloader.extractor;

/**
 * The services videos can be fetched from. The app downloads direct links only, so that is its
 * one service.
 */
public class TubeMate {
    private static final String[] SERVICES = {"Direct link"};

    /** The service's name, or "none" for an id no service has (such as -1). */
    public static String getNameOfService(int serviceId) {
        // Id 0 is "Direct link"; any other id, negative or too large, gives "none".
        return serviceId >= 0 && serviceId < SERVICES.length ? SERVICES[serviceId] : "none";
    }
}

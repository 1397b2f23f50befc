/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package hd.crush.downloader;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "hd.crush.videoDownloader.permission.C2D_MESSAGE";
    }
}

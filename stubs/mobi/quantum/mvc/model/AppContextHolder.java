package mobi.quantum.mvc.model;

import android.content.Context;

/** Replacement for the mvc library's holder of the application context. */
public class AppContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

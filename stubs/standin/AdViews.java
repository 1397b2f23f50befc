package standin;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

/** What every stand-in ad network shows and does: full-screen ads and ad clicks. */
public final class AdViews {
    private AdViews() {
    }

    /** A full-screen ad: a dialog showing the ad's title. */
    public static void showFullScreen(Context context, String adTitle, DialogInterface.OnDismissListener onClose) {
        TextView title = new TextView(context);
        title.setText(adTitle);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(title);
        dialog.setOnDismissListener(onClose);
        dialog.show();
    }

    /** A click opens the ad's click URL; false when nothing can open it. */
    public static boolean open(Context context, String clickUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

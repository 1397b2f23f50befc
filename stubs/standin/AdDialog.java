package standin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/** Stand-in full-screen ad of every network: a dialog showing the ad's title. */
public final class AdDialog {
    private AdDialog() {
    }

    public static void show(Context context, AdInventory.Ad ad, DialogInterface.OnDismissListener onClose) {
        TextView title = new TextView(context);
        title.setText(ad.title);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(title);
        dialog.setOnDismissListener(onClose);
        dialog.show();
    }
}

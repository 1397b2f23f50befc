/*
 * Records the user's ad-consent choice, or instead opens the offers page to remove the ads.
 */
package hd.crush.downloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import hd.crush.downloader.offers.OffersPage;

/**
 * Consent screen for European users: personalised or non-personalised ads, recorded in checkData
 * and its prefs, or an offer to remove the ads.
 */
public class Policy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy);
        findViewById(R.id.consent_personalised).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false records personalised ads, and passing true records
                // non-personalised ads.
                record(false);
            }
        });
        findViewById(R.id.consent_non_personalised).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record(true);
            }
        });
        findViewById(R.id.consent_remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra tells OffersPage where it was opened from. This screen is not
                // finished, so it stays underneath.
                startActivity(new Intent(Policy.this, OffersPage.class).putExtra("From_Policy", true));
            }
        });
    }

    private void record(boolean nonPersonalised) {
        // Sets the in-memory flags and writes the same two values to prefs. commit stores them
        // synchronously before the screen closes.
        checkData.consentGranted = true;
        checkData.isNonPersonalize = nonPersonalised;
        checkData.editor.putBoolean("consentGranted", true).putBoolean("isNonPersonalize", nonPersonalised).commit();
        finish();
    }
}

/*
 * Handles the buttons of a UrlDialog about the legal documents. Action 0 opens the privacy page.
 * Action 1 dismisses the dialog and ends the process. Action 2 dismisses it and saves
 * termsUse=true in the app's data store. Any other action opens the terms page. Both pages are
 * picked by the SIM country code, which adds a "ru_" prefix to the file name for four codes.
 */
package app.auth2;

import android.view.View;

import app.ads.yandex.AppConfig;
import app.ads.yandex.UserPreferenceKeys;
import app.view.ViewUtils;

public final class LegalLinkClickListener implements View.OnClickListener {
  public final int action;
  public final UrlDialog dialog;

  public LegalLinkClickListener(UrlDialog urlDialog, int i) {
    this.action = i;
    this.dialog = urlDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.action) {
      case 0:
        String code = ViewUtils.getSimCountryCode();
        // The hash is checked first and equals then confirms the match. For example, "ru" hashes
        // to 114*31+117=3651 and gives ".../ru_privacy.html", while "de" gives ".../privacy.html".
        // The check is case-sensitive, so "RU" gets no prefix.
        int hashCode = code.hashCode();
        // Russian-language documents for be, kk, ru and uk
        String url = "https://docs.example/legal/" +
            ((hashCode == 3139 ? code.equals("be") : hashCode == 3424 ? code.equals("kk") : hashCode == 3651 ? code.equals("ru") : hashCode == 3734 && code.equals("uk")) ? "ru_" : "") + "privacy.html";
        this.dialog.openUrl(url);
        return;
      case 1:
        this.dialog.dismiss();
        System.exit(0);
        // Never reached; the throw only closes the case after System.exit.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
      case 2:
        this.dialog.dismiss();
        AppConfig.INSTANCE.getClass();
        // Stores true under the termsUse key, and the dialog is already dismissed.
        ViewUtils.savePreference(AppConfig.INSTANCE.getDataStore(), UserPreferenceKeys.termsUse, Boolean.TRUE);
        return;
      default:
        String termsCode = ViewUtils.getSimCountryCode();
        int termsHashCode = termsCode.hashCode();
        // Uses the same country-code prefix rule as case 0, with terms.html as the file name.
        String termsUrl = "https://docs.example/legal/" +
            ((termsHashCode == 3139 ? termsCode.equals("be") : termsHashCode == 3424 ? termsCode.equals("kk") : termsHashCode == 3651 ? termsCode.equals("ru") : termsHashCode == 3734 && termsCode.equals("uk")) ? "ru_" : "") + "terms.html";
        this.dialog.openUrl(termsUrl);
        return;
    }
  }
}

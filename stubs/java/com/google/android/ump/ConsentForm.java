// Stand-in for Google UMP's ConsentForm: only its dismissal listener is used (consent is never required, so
// no form is shown).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

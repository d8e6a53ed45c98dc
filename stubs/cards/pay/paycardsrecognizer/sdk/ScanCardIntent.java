// Stand-in for the PayCards card scanner's intent builder (the library is not served here; there is no
// camera scanner). build() gives an intent with an action no activity here answers; the host answers
// with a Card under RESULT_PAYCARDS_CARD.
package cards.pay.paycardsrecognizer.sdk;

import android.content.Context;
import android.content.Intent;

public final class ScanCardIntent {

    public static final String RESULT_PAYCARDS_CARD = "RESULT_PAYCARDS_CARD";

    static final String ACTION_SCAN_CARD = "cards.pay.paycardsrecognizer.sdk.SCAN_CARD";

    private ScanCardIntent() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Intent build() {
            return new Intent(ACTION_SCAN_CARD);
        }
    }
}

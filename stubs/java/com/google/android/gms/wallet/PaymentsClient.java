// Stand-in for Google Pay's PaymentsClient (play-services-wallet is not served): no Google Pay sheet is
// shown, and the sheet answers as a user who does not pay, canceled, unless a test sets `sheet`.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.function.Function;

public class PaymentsClient {
    /** What the sheet answers to a request; null, or a null answer, cancels it. Set by tests alone. */
    public static Function<PaymentDataRequest, PaymentData> sheet;

    PaymentsClient() {
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        PaymentData answer = sheet == null ? null : sheet.apply(request);
        return answer == null ? Tasks.forCanceled() : Tasks.forResult(answer);
    }
}

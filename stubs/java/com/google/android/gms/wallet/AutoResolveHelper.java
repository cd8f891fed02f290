// Stand-in for Google Pay's AutoResolveHelper (play-services-wallet is not served): hands a finished
// payment task to the activity's onActivityResult, as the Google Pay sheet does when it closes.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(activity, finished -> {
            Intent data = null;
            int resultCode = finished.isCanceled() ? Activity.RESULT_CANCELED : RESULT_ERROR;
            if (finished.isSuccessful()) {
                data = finished.getResult().putIntoIntent(new Intent());
                resultCode = Activity.RESULT_OK;
            }
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}

/*
 * Connects a PayLiqPayActivity to its inflated layout. The constructor fills the activity's
 * webView field and sets a debounced click listener on the cancel button that calls
 * onBtnCancelClick, and a missing view throws at bind time. unbind works once; a second call
 * throws because target is already null.
 */
package com.galmevio.shifu.epayments.liqpay;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ithinkers.avocadosushi.R;

/**
 * Binds the payment page's web view and wires the Cancel button. unbind releases them.
 */
public class PayLiqPayActivity_ViewBinding implements Unbinder {
    private PayLiqPayActivity target;
    private View viewButtonCancel;

    public PayLiqPayActivity_ViewBinding(final PayLiqPayActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        View view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onBtnCancelClick'");
        viewButtonCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        PayLiqPayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as used before the views are released.
        this.target = null;

        target.webView = null;

        viewButtonCancel.setOnClickListener(null);
        viewButtonCancel = null;
    }
}

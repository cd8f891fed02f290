/*
 * Fills SousSalesFragment's grid and text fields from a root view and sends clicks on the close
 * view to the fragment's click method, which takes no arguments. The close view is stored only
 * here, so unbind can detach its listener. unbind works once and throws IllegalStateException if
 * it is called again.
 */
package com.galmevio.shifu.view.fragment.impl.factory;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class SousSalesFragment_ViewBinding implements Unbinder {
    private SousSalesFragment target;
    private View view7f0a012a;

    public SousSalesFragment_ViewBinding(final SousSalesFragment target, View source) {
        this.target = target;

        target.mGridView = Utils.findRequiredViewAsType(source, R.id.additionalProducts, "field 'mGridView'",
                GridView.class);
        target.tvSous = Utils.findRequiredViewAsType(source, R.id.tv_sousGalereyaSushi, "field 'tvSous'",
                TextView.class);
        // The description names only the method because no fragment field receives this view.
        View view = Utils.findRequiredView(source, R.id.closeAdditionalSales,
                "method 'onClick$avocadosushi_1_2_eappRelease'");
        view7f0a012a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view p0 is not passed on, because the target method takes no
                // arguments.
                target.onClick$avocadosushi_1_2_eappRelease();
            }
        });
    }

    @Override
    public void unbind() {
        SousSalesFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mGridView = null;
        target.tvSous = null;

        // This clears the listener that captured the fragment.
        view7f0a012a.setOnClickListener(null);
        view7f0a012a = null;
    }
}

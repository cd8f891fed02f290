/*
 * Looks up each view the UserProfileFragment needs inside the given root view, stores it in the
 * fragment's fields, and routes clicks on three of those views to one click method on the
 * fragment. Every lookup is required, so a missing id or a view of the wrong class fails right
 * away, with the quoted field description in the error. The three clickable views are also held in
 * this binding's own fields so that unbind can take their listeners off again. unbind undoes
 * everything once, and a second call throws IllegalStateException.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.RoundedCornersButton;

public class UserProfileFragment_ViewBinding implements Unbinder {
    private UserProfileFragment target;
    private View view7f0a009d;
    private View view7f0a015e;
    private View view7f0a0299;

    public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
        this.target = target;

        View view;
        target.mFirstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'mFirstName'", EditText.class);
        // This does the lookup and the cast in separate steps because the same view is both stored
        // on the fragment and given a click listener, so the description names the field and the
        // method.
        view = Utils.findRequiredView(source, R.id.btn, "field 'mSignOutButton' and method 'onClick$avocadosushi_1_2_eappRelease'");
        target.mSignOutButton = Utils.castView(view, R.id.btn, "field 'mSignOutButton'", RoundedCornersButton.class);
        // This keeps its own reference because unbind clears the fragment's field before it
        // removes this listener.
        view7f0a009d = view;
        // The debouncing listener drops rapid repeat clicks. The clicked view is passed on so that
        // the single handler can tell the sign-out button, mDbo and lineLevel apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick$avocadosushi_1_2_eappRelease(view);
            }
        });
        target.mBonusLevelView1 = Utils.findRequiredViewAsType(source, R.id.bonusLevelView1, "field 'mBonusLevelView1'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.dbo, "field 'mDbo' and method 'onClick$avocadosushi_1_2_eappRelease'");
        target.mDbo = Utils.castView(view, R.id.dbo, "field 'mDbo'", EditText.class);
        view7f0a015e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick$avocadosushi_1_2_eappRelease(view);
            }
        });
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
        target.mVersionApp = Utils.findRequiredViewAsType(source, R.id.versionApp, "field 'mVersionApp'", TextView.class);
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'mTvLevel'", AppCompatTextView.class);
        target.mSpinnerCity = Utils.findRequiredViewAsType(source, R.id.spinnerCity, "field 'mSpinnerCity'", Spinner.class);
        target.mLinearDate = Utils.findRequiredViewAsType(source, R.id.linearDate, "field 'mLinearDate'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.lineLevel, "field 'lineLevel' and method 'onClick$avocadosushi_1_2_eappRelease'");
        target.lineLevel = Utils.castView(view, R.id.lineLevel, "field 'lineLevel'", LinearLayout.class);
        view7f0a0299 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick$avocadosushi_1_2_eappRelease(view);
            }
        });
        target.lineCity = Utils.findRequiredViewAsType(source, R.id.lineCity, "field 'lineCity'", LinearLayout.class);
        target.llEmail = Utils.findRequiredViewAsType(source, R.id.llEmail, "field 'llEmail'", LinearLayout.class);
        target.surname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surname'", TextView.class);
        // This is stored as a plain View with no cast, so any view class with this id is accepted.
        target.surnameContainer = Utils.findRequiredView(source, R.id.surname_container, "field 'surnameContainer'");
    }

    @Override
    public void unbind() {
        // The target is read into a local so the fields can still be cleared after this.target is
        // nulled. A null target means unbind already ran.
        UserProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFirstName = null;
        target.mSignOutButton = null;
        target.mBonusLevelView1 = null;
        target.mDbo = null;
        target.mEmail = null;
        target.mPhone = null;
        target.mVersionApp = null;
        target.mTvLevel = null;
        target.mSpinnerCity = null;
        target.mLinearDate = null;
        target.lineLevel = null;
        target.lineCity = null;
        target.llEmail = null;
        target.surname = null;
        target.surnameContainer = null;

        // Removing the listeners drops the anonymous listeners, which hold the fragment. The views
        // themselves may outlive this binding.
        view7f0a009d.setOnClickListener(null);
        view7f0a009d = null;
        view7f0a015e.setOnClickListener(null);
        view7f0a015e = null;
        view7f0a0299.setOnClickListener(null);
        view7f0a0299 = null;
    }
}

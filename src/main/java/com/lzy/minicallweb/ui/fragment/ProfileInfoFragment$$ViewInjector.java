/*
 * Binds the profile fragment's rows and text views to its fields and connects four rows (sign,
 * sex, birth and nick) to their click handlers. It uses ButterKnife's Finder to look each required
 * view up by id in source, and castView to convert text views to their field types. inject must
 * run on an inflated layout, because findRequiredView fails when an id is missing. reset clears
 * every field that inject set.
 */
package com.lzy.minicallweb.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.minicallweb.R;

public class ProfileInfoFragment$$ViewInjector<T extends ProfileInfoFragment> implements ButterKnife.Injector<T> {
  /**
   * target is final so that the anonymous click listeners below can call back into it after inject
   * returns.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_sex_tx, "field 'mSexTx'");
    target.mSexTx = finder.castView(view, R.id.profile_sex_tx, "field 'mSexTx'");
    // Row views are stored as plain View and also receive a debounced click listener, while the
    // text views are only cast and stored.
    view = finder.findRequiredView(source, R.id.profile_sign, "field 'mSign' and method 'setSign'");
    target.mSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setSign();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_sign_tx, "field 'mSignTx'");
    target.mSignTx = finder.castView(view, R.id.profile_sign_tx, "field 'mSignTx'");
    view = finder.findRequiredView(source, R.id.profile_sex, "field 'mSex' and method 'setSex'");
    target.mSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setSex();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_birth, "field 'mBirth' and method 'setBirth'");
    target.mBirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBirth();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_phone_tx, "field 'mPhoneTx'");
    target.mPhoneTx = finder.castView(view, R.id.profile_phone_tx, "field 'mPhoneTx'");
    view = finder.findRequiredView(source, R.id.profile_birth_tx, "field 'mBirthTx'");
    target.mBirthTx = finder.castView(view, R.id.profile_birth_tx, "field 'mBirthTx'");
    view = finder.findRequiredView(source, R.id.profile_mm_tx, "field 'mMMTx'");
    target.mMMTx = finder.castView(view, R.id.profile_mm_tx, "field 'mMMTx'");
    view = finder.findRequiredView(source, R.id.profile_nick_tx, "field 'mNickTx'");
    target.mNickTx = finder.castView(view, R.id.profile_nick_tx, "field 'mNickTx'");
    view = finder.findRequiredView(source, R.id.profile_nick, "field 'mNick' and method 'setNick'");
    target.mNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setNick();
      }
    });
  }

  /**
   * Nulls the ten fields injected above so the fragment keeps no view references once its views
   * are released.
   */
  @Override public void reset(T target) {
    target.mSexTx = null;
    target.mSign = null;
    target.mSignTx = null;
    target.mSex = null;
    target.mBirth = null;
    target.mPhoneTx = null;
    target.mBirthTx = null;
    target.mMMTx = null;
    target.mNickTx = null;
    target.mNick = null;
  }
}

/*
 * Binds every view the fragment declares to its id in the inflated layout and hooks click handlers
 * onto the keypad, tab, delete and add-contact buttons. inject looks up each id in source through
 * the finder, casts the view to the field's type and assigns it on the target. For clickable views
 * it then attaches a listener that calls back into the fragment. The digit keys, the delete area
 * and the add-contact button all call onNumberTouch with the clicked view, which tells them apart
 * by id, while the two tab buttons call tabContact and tabCalllog. reset nulls each bound field
 * again.
 */
package com.lzy.minicallweb.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.minicallweb.R;

/**
 * Typed on T, a subclass of TelephoneFragment, so the same binder serves the fragment and any
 * subclass; the fields it writes must not be private for these direct assignments to compile from
 * this package.
 */
public class TelephoneFragment$$ViewInjector<T extends TelephoneFragment> implements ButterKnife.Injector<T> {
  /**
   * The Finder decides how source is searched for ids. findRequiredView fails with an error naming
   * the quoted field when an id is absent, so a layout missing any of these ids stops binding at
   * that view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused: each lookup overwrites it before the matching cast and listener use it.
    View view;
    // The number display gets no click listener here; the fragment reads and writes its text
    // directly.
    view = finder.findRequiredView(source, R.id.latest_sd_text, "field 'mNumberTextView'");
    target.mNumberTextView = finder.castView(view, R.id.latest_sd_text, "field 'mNumberTextView'");
    view = finder.findRequiredView(source, R.id.btn_number_6, "field 'btn6' and method 'onNumberTouch'");
    target.btn6 = finder.castView(view, R.id.btn_number_6, "field 'btn6'");
    // DebouncingOnClickListener filters rapid repeat clicks and forwards the rest to doClick,
    // which passes the clicked view so onNumberTouch can switch on its id.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_number_5, "field 'btn5' and method 'onNumberTouch'");
    target.btn5 = finder.castView(view, R.id.btn_number_5, "field 'btn5'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    // Each tab button calls a handler that takes no view, since that handler serves only this one
    // button.
    view = finder.findRequiredView(source, R.id.btn_contact, "field 'mBtnContact' and method 'tabContact'");
    target.mBtnContact = finder.castView(view, R.id.btn_contact, "field 'mBtnContact'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.tabContact();
          }
        });
    view = finder.findRequiredView(source, R.id.btn_calllog, "field 'mBtnCallLog' and method 'tabCalllog'");
    target.mBtnCallLog = finder.castView(view, R.id.btn_calllog, "field 'mBtnCallLog'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.tabCalllog();
          }
        });
    view = finder.findRequiredView(source, R.id.btn_number_1, "field 'btn1' and method 'onNumberTouch'");
    target.btn1 = finder.castView(view, R.id.btn_number_1, "field 'btn1'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    // Layouts such as the search bar are bound as fields only; the fragment changes their
    // visibility itself.
    view = finder.findRequiredView(source, R.id.seach_layout, "field 'mSearchLayout'");
    target.mSearchLayout = finder.castView(view, R.id.seach_layout, "field 'mSearchLayout'");
    view = finder.findRequiredView(source, R.id.btn_number_11, "field 'btn11' and method 'onNumberTouch'");
    target.btn11 = finder.castView(view, R.id.btn_number_11, "field 'btn11'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_number_12, "field 'btn12' and method 'onNumberTouch'");
    target.btn12 = finder.castView(view, R.id.btn_number_12, "field 'btn12'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    // Both lists are bound without listeners; the fragment gives them their adapters in initView.
    view = finder.findRequiredView(source, R.id.calllog_listview, "field 'mCallLogListView'");
    target.mCallLogListView = finder.castView(view, R.id.calllog_listview, "field 'mCallLogListView'");
    view = finder.findRequiredView(source, R.id.contact_listview, "field 'mContactListView'");
    target.mContactListView = finder.castView(view, R.id.contact_listview, "field 'mContactListView'");
    view = finder.findRequiredView(source, R.id.btn_number_3, "field 'btn3' and method 'onNumberTouch'");
    target.btn3 = finder.castView(view, R.id.btn_number_3, "field 'btn3'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.keybord_layout, "field 'mKeyboardLayout'");
    target.mKeyboardLayout = finder.castView(view, R.id.keybord_layout, "field 'mKeyboardLayout'");
    view = finder.findRequiredView(source, R.id.btn_number_4, "field 'btn4' and method 'onNumberTouch'");
    target.btn4 = finder.castView(view, R.id.btn_number_4, "field 'btn4'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_number_9, "field 'btn9' and method 'onNumberTouch'");
    target.btn9 = finder.castView(view, R.id.btn_number_9, "field 'btn9'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    // The hide-keyboard area gets no click binding here; the fragment sets its own OnClickListener
    // on it after injection has run.
    view = finder.findRequiredView(source, R.id.btn_keyboard_hide_btn, "field 'mBtnHideKeyBoard'");
    target.mBtnHideKeyBoard = finder.castView(view, R.id.btn_keyboard_hide_btn, "field 'mBtnHideKeyBoard'");
    view = finder.findRequiredView(source, R.id.btn_number_8, "field 'btn8' and method 'onNumberTouch'");
    target.btn8 = finder.castView(view, R.id.btn_number_8, "field 'btn8'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_number_7, "field 'btn7' and method 'onNumberTouch'");
    target.btn7 = finder.castView(view, R.id.btn_number_7, "field 'btn7'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_number_2, "field 'btn2' and method 'onNumberTouch'");
    target.btn2 = finder.castView(view, R.id.btn_number_2, "field 'btn2'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    // The delete area shares onNumberTouch with the digits. Its long-click clearing is set
    // separately by the fragment and does not replace this click listener.
    view = finder.findRequiredView(source, R.id.latest_sd_del, "field 'mBtnDel' and method 'onNumberTouch'");
    target.mBtnDel = finder.castView(view, R.id.latest_sd_del, "field 'mBtnDel'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_number_10, "field 'btn10' and method 'onNumberTouch'");
    target.btn10 = finder.castView(view, R.id.btn_number_10, "field 'btn10'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.ev_search, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.ev_search, "field 'mSearchEditText'");
    // Add-contact is also routed through onNumberTouch, which starts the contact insert screen for
    // this id instead of entering a key.
    view = finder.findRequiredView(source, R.id.btn_add_contact, "field 'mBtnAddContact' and method 'onNumberTouch'");
    target.mBtnAddContact = finder.castView(view, R.id.btn_add_contact, "field 'mBtnAddContact'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onNumberTouch(p0);
          }
        });
  }

  /**
   * Clears the same fields that inject set, so any use of them before the next inject throws
   * NullPointerException. Listeners already attached to the views are left in place.
   */
  @Override public void reset(T target) {
    target.mNumberTextView = null;
    target.btn6 = null;
    target.btn5 = null;
    target.mBtnContact = null;
    target.mBtnCallLog = null;
    target.btn1 = null;
    target.mSearchLayout = null;
    target.btn11 = null;
    target.btn12 = null;
    target.mCallLogListView = null;
    target.mContactListView = null;
    target.btn3 = null;
    target.mKeyboardLayout = null;
    target.btn4 = null;
    target.btn9 = null;
    target.mBtnHideKeyBoard = null;
    target.btn8 = null;
    target.btn7 = null;
    target.btn2 = null;
    target.mBtnDel = null;
    target.btn10 = null;
    target.mSearchEditText = null;
    target.mBtnAddContact = null;
  }
}

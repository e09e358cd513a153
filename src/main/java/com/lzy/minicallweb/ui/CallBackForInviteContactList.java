/*
 * Callback through which a list reports a KaguPhones entry to add or delete.
 */
package com.lzy.minicallweb.ui;

import com.lzy.minicallweb.model.KaguPhones;

public interface CallBackForInviteContactList {
	public void deleteItem(KaguPhones click);
	public void addItem(KaguPhones click);
}

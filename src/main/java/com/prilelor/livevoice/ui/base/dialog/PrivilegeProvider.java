/*
 * Declares one method that returns an untyped list of privilege items.
 */
package com.prilelor.livevoice.ui.base.dialog;

import java.util.List;

public interface PrivilegeProvider {
    List getPrivilegeItemList();
}

package com.zennomex.baselibrary.contact.fragment;

import com.zennomex.baselibrary.contact.SelectStatus;

/**
 * What the picker's lists ask about the current selection.
 */
public interface IBaseSelectFragment {

    SelectStatus getSelectStatus(String userId, String employeeId);

    boolean isUnitSelected(String unitId);
}

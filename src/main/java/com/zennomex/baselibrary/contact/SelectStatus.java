package com.zennomex.baselibrary.contact;

/**
 * How a colleague stands in the picker: picked, not picked, picked by the caller and fixed, or
 * not pickable at all.
 */
public enum SelectStatus {
    SELECTED, UN_SELECTED, DEFAULT_SELECTED, UN_SELECTABLE
}

/*
 * A screen that can be told to run a search for a keyword.
 */
package com.lorreno.message.fragment;

public interface ISearchFragment {
    void search(String keyword);
}

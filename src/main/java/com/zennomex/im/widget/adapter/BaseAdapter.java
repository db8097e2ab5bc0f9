/*
 * Adapts a list of items to a ListView. getView reuses the recycled row or makes one with newView,
 * then fills it with bindView for the item at that position. The list changes only through add,
 * addCollection and removeAll, and none of them calls notifyDataSetChanged.
 */
package com.zennomex.im.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ListView adapter over a list of items: rows are made by newView and filled by bindView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    /**
     * Backing list; a position in getItem, getItemId and getView is an index into it.
     */
    protected List<T> mList = new ArrayList<>();

    protected abstract View newView(Context context, int position, ViewGroup group);

    protected abstract void bindView(View view, int position, T item);

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(View view, int id) {
        // Unchecked cast to whatever type the caller assigns to, so a wrong type fails with
        // ClassCastException at the caller.
        return (V) view.findViewById(id);
    }

    public void add(T item) {
        mList.add(item);
    }

    public void add(T item, int position) {
        // Inserts and shifts later items up; position must lie in 0..size or List.add throws
        // IndexOutOfBoundsException.
        mList.add(position, item);
    }

    public void addCollection(Collection<T> items) {
        mList.addAll(items);
    }

    public void removeAll() {
        mList.clear();
    }

    public int findPosition(T item) {
        // First match by equals, or -1 when the item is absent.
        return mList.indexOf(item);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null rather than throwing, so bindView can receive null.
        return position < 0 || position >= mList.size() ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when an item is inserted before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // newView runs only when no recycled row is given, but bindView runs for every row and
        // must reset all it shows.
        View view = convertView != null ? convertView : newView(parent.getContext(), position, parent);
        bindView(view, position, getItem(position));
        return view;
    }
}

/*
 * Supplies the app's data-binding mapper, which binds no layout itself and only points at other
 * mappers. Every lookup method returns null or 0, so each layout, tag or BR id falls through to
 * the two mappers listed by collectDependencies.
 */
package com.elrino.gpscamera;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

    // layoutIdLookup is empty: no layout of the app is data-bound, so there is nothing to map.
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    /**
     * The multi-view variant likewise returns null for every layoutId.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returning 0 tells the data-binding runtime that this mapper does not know the tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 2 matches the two mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ads.control.DataBinderMapperImpl());
        return result;
    }
}

package com.elrino.gpscamera;

import android.util.SparseIntArray;

import androidx.databinding.a_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a_2 {
    private static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

    @Override
    public List<a_2> a() {
        // A new list is built on every call. The base-adapters mapper comes first and the
        // ads-control mapper second.
        ArrayList<a_2> result = new ArrayList<a_2>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ads.control.DataBinderMapperImpl());
        return result;
    }
}

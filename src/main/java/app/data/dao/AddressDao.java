package app.data.dao;

import app.entity.AddressEntity;

import coroutines.Continuation;

import flow.Flow;

import java.util.List;

public interface AddressDao {
    Object insert(AddressEntity addressEntity, Continuation<? super Long> continuation);

    Flow<List<AddressEntity>> observeAddresses();
}

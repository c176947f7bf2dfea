/*
 * Declares a suspending insert that returns the new row id and a flow that emits every stored
 * address.
 */
package app.data.dao;

import app.entity.AddressEntity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface AddressDao {
    Object insert(AddressEntity addressEntity, Continuation<? super Long> continuation);

    Flow<List<AddressEntity>> observeAddresses();
}

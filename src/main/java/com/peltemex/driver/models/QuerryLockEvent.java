/*
 * Wraps one int type that is fixed at construction, since mType is final and has no setter.
 */
package com.peltemex.driver.models;

public class QuerryLockEvent {

	private final int mType;
    
    public QuerryLockEvent(int type){
        mType = type;
    }
    
    public int getType(){
    	return mType;
    }
}

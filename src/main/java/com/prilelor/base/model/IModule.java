/*
 * Contract for a creatable module that can reach the app's shared ModelBase.
 */
package com.prilelor.base.model;

public interface IModule extends ICreatable {
	
	ModelBase getModel();
	
	
}

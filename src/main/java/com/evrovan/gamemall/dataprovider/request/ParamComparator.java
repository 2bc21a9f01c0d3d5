/*
 * Orders name-value pairs by name, ignoring case, so RequestBase writes query parameters in a
 * fixed order; for example, Age comes before name.
 */
package com.evrovan.gamemall.dataprovider.request;

import java.util.Comparator;

import org.apache.http.message.BasicNameValuePair;

/**
 * comparator to sort params by key, ignoring case
 */
class ParamComparator implements Comparator{
	
	final RequestBase owner;
	
	ParamComparator(RequestBase owner){
		this.owner = owner;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return ((BasicNameValuePair)lhs).getName().compareToIgnoreCase(((BasicNameValuePair)rhs).getName());
	}

}
